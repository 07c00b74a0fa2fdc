/*
 * Stand-in for AgentWeb's AbsAgentWebSettings, which is not served (no AgentWeb artifact resolves
 * from Maven Central): the members the SDK calls. toSetting takes the WebView's own WebSettings and
 * gives them the usual defaults of an in-app browser page (JavaScript, DOM storage, file and cache
 * access); subclasses adjust them further.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return this;
    }

    /** The settings of the WebView last passed to toSetting; null before that. */
    public WebSettings getWebSettings() {
        return webSettings;
    }

    /** Called with the AgentWeb these settings belong to, once it is built. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}

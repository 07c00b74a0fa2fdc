/*
 * Stand-in for AgentWeb's AgentWeb, which is not served (no AgentWeb artifact resolves from Maven
 * Central): the SDK only names the type (AbsAgentWebSettings.bindAgentWebSupport). It holds the
 * WebView a page is shown in.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebView webView;

    public AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}

/*
 * Stand-in for AgentWeb's IAgentWebSettings, which is not served (no AgentWeb artifact resolves from
 * Maven Central): the members the SDK calls. Settings of a WebView, applied by toSetting.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings<T> {
    /** Applies these settings to the given WebView and returns this object. */
    IAgentWebSettings toSetting(WebView webView);
}

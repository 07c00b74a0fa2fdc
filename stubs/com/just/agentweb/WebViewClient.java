/*
 * Stand-in for AgentWeb's WebViewClient, which is not served (no AgentWeb artifact resolves from
 * Maven Central): the SDK's clients extend it and override the platform WebViewClient's callbacks
 * (onReceivedSslError), so it is the platform client itself.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}

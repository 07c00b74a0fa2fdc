/*
 * Builds the event script through JsBridgeRegistry.eventScript and posts it to the web view's
 * queue, so it runs later even when the caller is already on that thread, and its result is
 * discarded.
 */
package gsdk.library.wrapper_jsbridge

import android.webkit.WebView
import org.json.JSONObject

/**
 * Sends events to the SDK's web pages: send(event, data, webView) dispatches a DOM event of that name
 * on the page's window, with the data as its detail. It runs on the web view's thread.
 */
class PageEventSender private constructor() {
    companion object {
        fun send(event: String, data: JSONObject?, webView: WebView) {
            val script = JsBridgeRegistry.eventScript(event, data)
            webView.post { webView.evaluateJavascript(script, null) }
        }
    }
}

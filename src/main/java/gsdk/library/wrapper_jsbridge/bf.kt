package gsdk.library.wrapper_jsbridge

import android.webkit.WebView
import org.json.JSONObject

/**
 * Sends events to the SDK's web pages: a(event, data, webView) dispatches a DOM event of that name
 * on the page's window, with the data as its detail. It runs on the web view's thread.
 */
class bf private constructor() {
    companion object a {
        fun a(event: String, data: JSONObject?, webView: WebView) {
            val script = JsBridgeRegistry.eventScript(event, data)
            webView.post { webView.evaluateJavascript(script, null) }
        }
    }
}

/*
 * Receives the WebView and URL when a page finishes loading.
 */
package gsdk.impl.webview.DEFAULT

import android.webkit.WebView

interface PageFinishedCallback {
    fun onPageFinished(view: WebView, url: String?)
}

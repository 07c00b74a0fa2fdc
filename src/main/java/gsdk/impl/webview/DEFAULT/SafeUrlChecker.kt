/*
 * Allows a JS bridge call only when the WebView behind the request has a non-empty URL that
 * SafeDomainChecker accepts. A null message, a context that is not a WebBridgeContext, a missing
 * WebView or an empty URL all return false.
 */
package gsdk.impl.webview.DEFAULT

import com.bytedance.ttgame.module.webview.WebViewService

import gsdk.library.wrapper_jsbridge.BridgeContext
import gsdk.library.wrapper_jsbridge.WebBridgeContext

/**
 * jsbridge 请求鉴权：校验发起请求的页面 URL 是否为安全域名
 */
object SafeUrlChecker : PrivilegeChecker {

    override fun checkPrivilege(
        message: BridgeContext?
    ): Boolean {

        val url: String? = extractUrl(message)
        return if (!url.isNullOrEmpty()) {
            SafeDomainChecker.isSafeDomain(url)
        } else {
            WebViewService.logUtil?.w("isSafeIdentification", "false")
            false
        }
    }

    /**
     * The generic cast is unchecked, so T is whatever the caller expects. checkPrivilege reads the
     * result as a String.
     */
    fun <T> extractUrl(message: BridgeContext?): T? {
        message?.also { event ->
            if (event is WebBridgeContext) {
                val webView = event.webView
                webView?.also {
                    return it.url as T?
                }

            }
        }
        return null
    }
}

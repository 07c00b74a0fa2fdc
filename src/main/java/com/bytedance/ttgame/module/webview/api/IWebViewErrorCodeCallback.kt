package com.bytedance.ttgame.module.webview.api

import com.bytedance.ttgame.base.GSDKError

/**
 * Receives errors meant for the page, carried as a GSDKError.
 */
interface IWebViewErrorCodeCallback {

    /**
     * 错误回调
     *
     * @param response 返回给前端的错误信息，包括 errorCode 错误码和 errorMessage 错误信息
     */
    fun onErrorResponse(response: GSDKError)


}

package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.module.translate.api.TranslateModel
import gsdk.impl.translate.DEFAULT.GSDKErrorMapper
import gsdk.impl.translate.DEFAULT.TranslateMonitor
import gsdk.impl.translate.DEFAULT.TranslateResponse

/**
 * Handles translateWithMimeType results and builds the same TranslateModel list as
 * TranslateResponseCallback.
 */
internal class TranslateMimeResponseCallback(private val callback: TranslateCallback) :
    Callback<TranslateResponse> {

    override fun onResponse(
        call: Call<TranslateResponse>?,
        response: SsResponse<TranslateResponse>?
    ) {
        // Success requires a response, HTTP success and body code 0. Otherwise the body's code and
        // message, when there is a body, go to both onFail and the monitor.
        if (response != null && response.isSuccessful && response.body().code == 0) {
            val translateResult =
                response.body()
                    .data?.textPairArray?.map { TranslateModel(it.originText, it.targetText) }
                    ?: emptyList()
            callback.onSuccess(translateResult)
            TranslateMonitor.monitorStatus(0)
        } else {
            if (response != null && response.body() != null) {
                callback.onFail(
                    GSDKErrorMapper.toGSDKError(
                        response.body().code,
                        response.body().message,
                        call?.request()?.url ?: ""
                    )
                )
                TranslateMonitor.monitorStatus(
                    1,
                    response.body().code,
                    response.body().message
                )
            } else {
                // A missing response or body and onFailure all report code -3000 "network error". The
                // monitor message appends the URL, which prints "null" when the call has none.
                callback.onFail(
                    GSDKErrorMapper.toGSDKError(
                        -3000,
                        "network error",
                        call?.request()?.url ?: ""
                    )
                )
                TranslateMonitor.monitorStatus(
                    1, -3000,
                    "network error, url:" + call?.request()?.url
                )
            }
        }
    }

    override fun onFailure(call: Call<TranslateResponse>?, t: Throwable?) {
        callback.onFail(GSDKErrorMapper.toGSDKError(-3000, "network error", call?.request()?.url ?: ""))
        TranslateMonitor.monitorStatus(1, -3000, "network error, url:" + call?.request()?.url)
    }

}

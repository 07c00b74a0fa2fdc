/*
 * Turns the translate reply requested by TranslateService.translate into a list of TranslateModel
 * pairs for a TranslateCallback, recording one TranslateMonitor status per outcome. Success needs
 * a response, HTTP success and body code 0. Other replies with a body forward their code and
 * message, and anything else reports -3000.
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.module.translate.api.TranslateModel
import gsdk.impl.translate.DEFAULT.GSDKErrorMapper
import gsdk.impl.translate.DEFAULT.TranslateMonitor
import gsdk.impl.translate.DEFAULT.TranslateResponse

internal class TranslateResponseCallback(private val callback: TranslateCallback) :
    Callback<TranslateResponse> {

    override fun onResponse(call: Call<TranslateResponse>?, response: SsResponse<TranslateResponse>?) {
        if (response != null && response.isSuccessful && response.body().code == 0) {
            // Each text pair becomes TranslateModel(originText, targetText) in server order; a
            // null data or textPairArray yields an empty list, still passed to onSuccess.
            val translateResult = response.body().data?.textPairArray?.map {
                TranslateModel(it.originText, it.targetText)
            } ?: emptyList()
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
                // The monitor gets status 1 with the body's code and message, matching what onFail
                // received.
                TranslateMonitor.monitorStatus(
                    1,
                    response.body().code,
                    response.body().message
                )
            } else {
                // No response or no body is treated as a network error with code -3000. The URL is an empty
                // string if the call or its request is absent.
                callback.onFail(GSDKErrorMapper.toGSDKError(-3000, "network error", call?.request()?.url ?: ""))
                // The monitor message concatenates the URL directly, so a missing call shows
                // "network error, url:null" there while onFail got an empty string.
                TranslateMonitor.monitorStatus(
                    1, -3000,
                    "network error, url:" + call?.request()?.url
                )
            }
        }
    }

    /**
     * A transport failure ignores the throwable and reports the same -3000 error as a missing
     * response.
     */
    override fun onFailure(call: Call<TranslateResponse>?, t: Throwable?) {
        callback.onFail(GSDKErrorMapper.toGSDKError(-3000, "network error", call?.request()?.url ?: ""))
        TranslateMonitor.monitorStatus(1, -3000, "network error, url:" + call?.request()?.url)
    }

}

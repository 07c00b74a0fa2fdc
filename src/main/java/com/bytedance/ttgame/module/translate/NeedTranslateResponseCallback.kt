/*
 * Turns the language-detection reply requested by TranslateService.needTranslate into one
 * DetectTranslateCallback outcome and one TranslateMonitor status. A reply counts as success only
 * with a response, HTTP success and body code 0. A failing reply with a body forwards its own code
 * and message through GSDKErrorMapper, while no response, no body or a transport failure reports
 * -3000 "network error".
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback
import gsdk.impl.translate.DEFAULT.GSDKErrorMapper
import gsdk.impl.translate.DEFAULT.LangDetectResponse
import gsdk.impl.translate.DEFAULT.TranslateMonitor

internal class NeedTranslateResponseCallback(private val callback: DetectTranslateCallback) :
    Callback<LangDetectResponse> {

    override fun onResponse(
        call: Call<LangDetectResponse>?,
        response: SsResponse<LangDetectResponse>?
    ) {
        if (response != null && response.isSuccessful && response.body().code == 0) {
            // Each detect flag is negated, so [true, false] becomes [false, true]; a null data or
            // detectResult gives an empty list that is still reported as success.
            val needTranslate =
                response.body().data?.detectResult?.map { !it } ?: emptyList()
            callback.onSuccess(needTranslate)
            TranslateMonitor.monitorStatus(0)
        } else {
            // Reached on HTTP failure or a nonzero code; the same code and message go to both
            // onFail and the monitor.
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

    /**
     * A transport failure ignores the throwable and reports the same -3000 error as a missing
     * response.
     */
    override fun onFailure(call: Call<LangDetectResponse>?, t: Throwable?) {
        callback.onFail(GSDKErrorMapper.toGSDKError(-3000, "network error", call?.request()?.url ?: ""))
        TranslateMonitor.monitorStatus(1, -3000, "network error, url:" + call?.request()?.url)
    }

}

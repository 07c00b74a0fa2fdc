/*
 * Bridges a Retrofit call for the SDK open id to QuerySdkOpenIdCallback. A successful body with a
 * non-null sdkOpenId is delivered directly, and any other body becomes a GSDKError built from the
 * server code and message. A missing body or transport error becomes the fixed error built in
 * onFailure.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

class QuerySdkOpenIdCallbackAdapter(
    private val callback: QuerySdkOpenIdCallback?
) : Callback<QuerySdkOpenIdResponse> {

    override fun onResponse(call: Call<QuerySdkOpenIdResponse>, ssResponse: SsResponse<QuerySdkOpenIdResponse>) {
        // A failed HTTP answer has no body: it counts as a transport failure.
        val res: QuerySdkOpenIdResponse = ssResponse.body()
            ?: return onFailure(call, IllegalStateException("HTTP " + ssResponse.code()))
        // All three checks must pass. For example, isSuccess true but data null falls through to
        // onFailed.
        if (res.isSuccess && res.data != null && res.data.sdkOpenId != null) {
            callback?.onSuccess(res.data.sdkOpenId)
            return
        }

        // The first code is the server code mapped by ServerErrorCodeMapping; the raw code and
        // message are kept alongside it.
        callback?.onFailed(
            GSDKError(
                ServerErrorCodeMapping.convertServerErrorCode(res.code),
                res.message,
                res.code,
                res.message
            )
        )
    }

    override fun onFailure(call: Call<QuerySdkOpenIdResponse>, t: Throwable) {
        // The thrown exception's details are not passed on; every transport failure reports the
        // same codes and message.
        callback?.onFailed(GSDKError(-103001, "网络错误", -3000, "网络错误"))
    }

}

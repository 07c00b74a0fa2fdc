/*
 * Reads and writes a minor limit setting on the server through an IMinorsApi built against
 * ChannelConstants.GSDK_SERVER_URL. Each function looks up the retrofit service from
 * ModuleManager, builds a new Retrofit and API proxy for that one call, enqueues the request and
 * maps the asynchronous outcome onto the optional IMinorsCallback. The deprecated pair also sends
 * the config service's uniqueId, plus a server id, while the V2 pair sends only the country and,
 * for writes, the content. All four map errors the same way: a transport failure becomes -393001
 * with the throwable's message, and a missing or unsuccessful body becomes -397000 wrapping the
 * server's code and message.
 */
@file:JvmName("MinorsLimitImpl")

package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants

@Deprecated("since:3.1.0.0版本")
fun setMinorLimit(
    country: String,
    serverId: String,
    content: String,
    callback: IMinorsCallback?
) {
    // !! throws NullPointerException at once if no IRetrofitService is registered, before any
    // request is made.
    val retrofitService: IRetrofitService =
        ModuleManager.getService(IRetrofitService::class.java)!!
    // A new Retrofit instance and API proxy are created on every call, and nothing is kept between
    // calls.
    val minorsApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
    val gameSdkConfigService: IGameSdkConfigService =
        ModuleManager.getService(IGameSdkConfigService::class.java)!!
    // enqueue makes this asynchronous: the function returns right away, and the callback fires
    // later from one of the two overrides below.
    minorsApi.setMinorsLimit(
        country,
        gameSdkConfigService.uniqueId,
        serverId,
        content
    ).enqueue(object : Callback<MinorsLimitResponse> {
        override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
            // t may be null, in which case the error is built with a null message.
            val exception: GSDKError = GSDKError(
                -393001, t?.localizedMessage
            )
            callback?.onFailed(exception)
        }

        override fun onResponse(
            call: Call<MinorsLimitResponse>?,
            response: SsResponse<MinorsLimitResponse>?
        ) {
            // A null response or body fails the isSuccess() == true test, so it falls into the
            // else branch instead of throwing.
            val body = response?.body()
            if (body?.isSuccess() == true) {
                // A successful write has no payload to return, so onSuccess receives null.
                callback?.onSuccess(null)
            } else {
                // The fallbacks cover a null body. For example, an empty reply yields
                // GSDKError(-397000, "Minor payment server error\n", -390001, "unknown message (
                // server message is empty).").
                val code = body?.code ?: -390001
                val message = body?.message ?: "unknown message ( server message is empty)."
                val exception: GSDKError = GSDKError(
                    -397000, "Minor payment server error\n",
                    code, message
                )
                callback?.onFailed(exception)
            }
        }
    })
}

@Deprecated("since:3.1.0.0版本")
fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback?) {
    val retrofitService: IRetrofitService =
        ModuleManager.getService(IRetrofitService::class.java)!!
    val minorsApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
    val gameSdkConfigService: IGameSdkConfigService =
        ModuleManager.getService(IGameSdkConfigService::class.java)!!
    // The uniqueId is read once, before the request, and sent as a query argument together with
    // the country and server id.
    val uniqueId = gameSdkConfigService.uniqueId
    minorsApi.getMinorsLimit(country, uniqueId, serverId)
        .enqueue(object : Callback<MinorsLimitResponse> {
            override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
                val exception: GSDKError = GSDKError(
                    -393001, t?.localizedMessage
                )
                callback?.onFailed(exception)
            }

            override fun onResponse(
                call: Call<MinorsLimitResponse>?,
                response: SsResponse<MinorsLimitResponse>?
            ) {
                val body = response?.body()
                if (body?.isSuccess() == true) {
                    // The body's data is passed on as is and may itself be null if the server left
                    // it out.
                    callback?.onSuccess(body?.data)
                } else {
                    val code = body?.code ?: -390001
                    // Only the fallback and outer message texts differ between the four functions;
                    // the numeric codes -397000 and -390001 are the same in all of them.
                    val message = body?.message ?: "unknown message"
                    val exception: GSDKError = GSDKError(
                        -397000, "Minor Server fail.",
                        code, message
                    )
                    callback?.onFailed(exception)
                }
            }
        })
}


/**
 * Unlike getMinorLimit, this request carries only the country, and neither a server id nor
 * uniqueId is sent.
 */
fun getV2MinorLimit(country: String, callback: IMinorsCallback?) {
    val retrofitService: IRetrofitService =
        ModuleManager.getService(IRetrofitService::class.java)!!
    val minorsApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
    minorsApi.getV2MinorsLimit(country)
        .enqueue(object : Callback<MinorsLimitResponse> {
            override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
                val exception: GSDKError = GSDKError(
                    -393001, t?.localizedMessage
                )
                callback?.onFailed(exception)
            }

            override fun onResponse(
                call: Call<MinorsLimitResponse>?,
                response: SsResponse<MinorsLimitResponse>?
            ) {
                val body = response?.body()
                if (body?.isSuccess() == true) {
                    // As in the deprecated read, success delivers body.data, which may be null.
                    callback?.onSuccess(body?.data)
                } else {
                    val code = body?.code ?: -390001
                    val message = body?.message ?: "unknown message."
                    val exception: GSDKError = GSDKError(
                        -397000, "Minor payment server error\n",
                        code, message
                    )
                    callback?.onFailed(exception)
                }
            }
        })
}

/**
 * Writes content for the country through the V2 endpoint. Like setMinorLimit, it reports success
 * with a null payload and uses the same error codes.
 */
fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) {
    val retrofitService: IRetrofitService =
        ModuleManager.getService(IRetrofitService::class.java)!!
    val minorsApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
    minorsApi.setV2MinorsLimit(country, content)
        .enqueue(object : Callback<MinorsLimitResponse> {
            override fun onFailure(call: Call<MinorsLimitResponse>?, t: Throwable?) {
                val exception: GSDKError = GSDKError(
                    -393001, t?.localizedMessage
                )
                callback?.onFailed(exception)
            }

            override fun onResponse(
                call: Call<MinorsLimitResponse>?,
                response: SsResponse<MinorsLimitResponse>?
            ) {
                val body = response?.body()
                // Only a body whose isSuccess() returns true counts as success; any other reply,
                // including a null body, goes to onFailed.
                if (body?.isSuccess() == true) {
                    callback?.onSuccess(null)
                } else {
                    val code = body?.code ?: -390001
                    val message = body?.message ?: "unknown message."
                    val exception: GSDKError = GSDKError(
                        -397000, "Minor payment server error\n",
                        code, message
                    )
                    callback?.onFailed(exception)
                }
            }
        })
}

/*
 * Reads and changes a server-side cookie switch for the logged-in user over a shared, lazily built
 * Retrofit client. Both requests follow the same path. They first check for a unique id and fail
 * locally with -109800 if there is none. Otherwise they send the access token and the parameter
 * name "cookie_switch" without blocking, and map the reply onto the caller's ICallback. A body
 * code of 0 succeeds. Any other body code fails with that code mapped through
 * ServerErrorCodeMapping. A missing or unsuccessful response fails with -105999, and a transport
 * error fails with -103001.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

object CookieManager {

    /**
     * Built on first use and then reused by both requests; the !! throws at that point if no
     * retrofit service is registered.
     */
    private val retrofit: IRetrofit by lazy {
        ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
    }

    fun queryCookieSwitchStatus(callback: ICallback<CookieResult>?) {
        LoginLogger.d(TAG, "queryCookieSwitchStatus()")
        val gameSdkConfigService = ModuleManager.getService(
            IGameSdkConfigService::class.java
        );
        val uniqueId = gameSdkConfigService?.uniqueId
        // isNullOrEmpty also covers a missing config service, because the safe call above then
        // yields null.
        if (uniqueId.isNullOrEmpty()) {
            LoginLogger.d(TAG, "queryCookieSwitchStatus -> onFailure, errorMsg: not login")
            // The not-logged-in message comes from the app's string resources, so this path needs
            // IMainInternalService to be registered.
            val error = GSDKError(
                -109800,
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                    .getString(R.string.gsdk_account_switch_login_toast_not_login)
            )
            callback?.onFailed(
                CookieResult(error)
            )
            return
        }

        val map = hashMapOf<String, Any>()
        val gameSdkConfigService1 = ModuleManager.getService(
            IGameSdkConfigService::class.java
        );
        // A missing token becomes an empty string, so the request is still sent and the server
        // decides the outcome.
        map["access_token"] = gameSdkConfigService1?.accessToken ?: "";
        map["param_name"] = "cookie_switch";

        // enqueue returns at once; the result reaches callback later, through one of the two
        // overrides below.
        retrofit.create(CookieApi::class.java)
            .queryCookieSwitchStatus(true, map)
            .enqueue(object : Callback<CookieInfo> {
                override fun onResponse(
                    call: Call<CookieInfo>?,
                    response: SsResponse<CookieInfo>?
                ) {
                    LoginLogger.d(
                        TAG,
                        "queryCookieSwitchStatus -> onResponse, body:" + response?.body() + ", log_id:" + response?.body()?.logId
                    )
                    // Only a successful HTTP status with a parsed body goes on to read the body's
                    // code; every other response is treated as a generic failure.
                    if (response != null &&
                        response.isSuccessful &&
                        response.body() != null
                    ) {
                        val bodyData = response.body()!!
                        // Example: a body code of 0 gives a CookieResult with error code 0 and the
                        // switch taken from data.status. A non-zero body code is first converted
                        // by ServerErrorCodeMapping, and that converted code becomes the error's
                        // first code while the raw body code is kept as its second.
                        if (bodyData.code == 0)
                            callback?.onSuccess(
                                bodyData.toCookieResult(bodyData.code)
                            )
                        else
                            callback?.onFailed(
                                bodyData.toCookieResult(ServerErrorCodeMapping.convertServerErrorCode(bodyData.code))
                            )
                    } else {
                        // -105999 covers both an unsuccessful HTTP status and an empty body, so
                        // callers cannot tell these two cases apart.
                        val error = GSDKError(-105999, "fail")
                        callback?.onFailed(
                            CookieResult(error)
                        )
                    }
                }

                override fun onFailure(call: Call<CookieInfo>?, t: Throwable?) {
                    LoginLogger.d("CookieManager", "queryCookieSwitchStatus -> onFailure, errorMsg:$t")
                    // Transport errors carry -103001 with the secondary code -3000, and the
                    // throwable's message, or an empty string if it has none, in both message
                    // slots.
                    val exception = CookieResult(
                        GSDKError(-103001, t?.message ?: "", -3000, t?.message ?: "")
                    )
                    callback?.onFailed(exception)
                }
            })
    }

    fun modifyCookieSwitchStatus(status: Boolean, callback: ICallback<CookieResult>?) {
        LoginLogger.d(TAG, "modifyCookieSwitchStatus(status=$status)")

        val gameSdkConfigService = ModuleManager.getService(
            IGameSdkConfigService::class.java
        );
        val uniqueId = gameSdkConfigService?.uniqueId
        // Same login gate as the query: without a unique id, no request is sent.
        if (uniqueId.isNullOrEmpty()) {
            LoginLogger.d(TAG, "modifyCookieSwitchStatus -> onFailure, errorMsg: not login")
            val error = GSDKError(
                -109800,
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                    .getString(R.string.gsdk_account_switch_login_toast_not_login)
            )
            callback?.onFailed(
                CookieResult(error)
            )
            return
        }

        val map = hashMapOf<String, Any>()
        val gameSdkConfigService1 = ModuleManager.getService(
            IGameSdkConfigService::class.java
        );
        map["access_token"] = gameSdkConfigService1?.accessToken ?: "";
        // The requested state is sent as 1 for on and 0 for off, alongside the same param_name the
        // query uses.
        map["cookie_switch"] = if (status) 1 else 0;
        map["param_name"] = "cookie_switch";

        retrofit.create(CookieApi::class.java)
            .modifyCookieSwitchStatus(true, map)
            .enqueue(object : Callback<CookieInfo> {
                override fun onResponse(
                    call: Call<CookieInfo>?,
                    response: SsResponse<CookieInfo>?
                ) {
                    LoginLogger.d(
                        TAG,
                        "modifyCookieSwitchStatus -> onResponse, body:" + response?.body() + ", log_id:" + response?.body()?.logId
                    )
                    if (response != null &&
                        response.isSuccessful &&
                        response.body() != null
                    ) {
                        val bodyData = response.body()!!
                        // Success and failure are split exactly as in queryCookieSwitchStatus, so
                        // the returned status reflects what the server reports after the change.
                        if (bodyData.code == 0)
                            callback?.onSuccess(
                                bodyData.toCookieResult(bodyData.code)
                            )
                        else
                            callback?.onFailed(
                                bodyData.toCookieResult(ServerErrorCodeMapping.convertServerErrorCode(bodyData.code))
                            )
                    } else {
                        callback?.onFailed(
                            CookieResult(
                                GSDKError(
                                    -105999,
                                    "fail"
                                )
                            )
                        )
                    }
                }

                // Network failures here are reported with the same -103001 and -3000 pair as the
                // query.
                override fun onFailure(call: Call<CookieInfo>?, t: Throwable?) {
                    LoginLogger.d("CookieManager", "modifyCookieSwitchStatus -> onFailure, errorMsg:$t")
                    val exception = CookieResult(
                        GSDKError(-103001, t?.message ?: "", -3000, t?.message ?: "")
                    )
                    callback?.onFailed(exception)
                }
            })
    }

    /**
     * The onFailure log lines use the literal "CookieManager" instead of TAG; both strings are the
     * same, so all of this object's logs share one tag.
     */
    private const val TAG = "CookieManager"
}

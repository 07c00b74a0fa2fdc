/*
 * Process-wide singleton for the age gate's state, whose server calls go through AgeGateApi.
 * queryAgeGateNoUI reads the saved outcome, and modifyAgeGateNoUI writes it and then reports it.
 * judgeAgeGateNoUI fetches the gate and records the server's time before the callback runs. Both
 * network calls are asynchronous, and the two @JvmStatic vars are plain, unsynchronised fields.
 */
package gsdk.library.tt_sdk_account_impl

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.library.wrapper_applog.AppLogInfo

/**
 * The age gate's state: whether the player passed it on this device (the SDK's preference
 * "age_gate_status", which IAccountService.queryAgeGateStatus reads too), the server's gate for this
 * device, and the one retry a failed answer gets per run (ageGateHaveReEnterChance).
 */
object AgeGateStore {
    private const val TAG = "AgeGateStore"
    private const val KEY_AGE_GATE_STATUS = "age_gate_status"

    /** The one retry of a failed answer in this run; used up by the retry. */
    @JvmStatic
    var ageGateHaveReEnterChance = true

    /** The server's time (seconds) of the last gate it answered; 0 before. */
    @JvmStatic
    var serverTimeStamp: Long = 0L

    /**
     * A new Retrofit for the SDK server is built on every call. The retrofit service must be
     * registered, or the !! throws a NullPointerException.
     */
    private fun api(): AgeGateApi =
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(AgeGateApi::class.java)

    /** Whether the player passed the age gate on this device. */
    @JvmStatic
    fun queryAgeGateNoUI(): Boolean {
        // Without an app context the answer is false, the same as the default passed to SpUtil for
        // a preference never written.
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext ?: return false
        return SpUtil.getSharedPreferences(KEY_AGE_GATE_STATUS, context, false)
    }

    /** Keeps the outcome and reports it to the server (a failure starts the device's cooling period there). */
    @JvmStatic
    fun modifyAgeGateNoUI(status: Boolean) {
        // Without a context the local write is skipped, but the report below is still sent.
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        if (context != null) {
            SpUtil.setSharedPreferences(KEY_AGE_GATE_STATUS, status, context)
        }
        // The outcome is sent as 1 or 0. The answer is only logged, so a failed report leaves the
        // local value in place and is not sent again.
        api().report(true, AppLogInfo.getDeviceId(), if (status) 1 else 0)
            .enqueue(object : Callback<AgeGateApi.ReportResponse> {
                override fun onResponse(call: Call<AgeGateApi.ReportResponse>?, response: SsResponse<AgeGateApi.ReportResponse>?) {
                    // Logs "none" when the response or its body is absent.
                    SdkLogger.d(TAG, "modifyAgeGateNoUI -> reported, code: %s", response?.body()?.code ?: "none")
                }

                override fun onFailure(call: Call<AgeGateApi.ReportResponse>?, t: Throwable?) {
                    SdkLogger.d(TAG, "modifyAgeGateNoUI -> report failed: %s", t?.message ?: "")
                }
            })
    }

    /**
     * The server's gate for this device: onSuccess with its time, window type, age limit and cooling
     * flag; onFail with -103001 (extra -3000) when the server is not reached, -105999 with the server's
     * code when it refuses.
     */
    @JvmStatic
    fun judgeAgeGateNoUI(callback: IAccountAgeGateCallback?) {
        // The callback may be null, in which case the result is dropped.
        api().queryConfig(true, AppLogInfo.getDeviceId())
            .enqueue(object : Callback<AgeGateApi.ConfigResponse> {
                override fun onResponse(call: Call<AgeGateApi.ConfigResponse>?, response: SsResponse<AgeGateApi.ConfigResponse>?) {
                    val body = response?.body()
                    val data = body?.data
                    // Success needs all five conditions: a response, an HTTP success, a parsed
                    // body, code 0 and data. Example: HTTP 200 with body code 5 goes to onFail
                    // carrying 5.
                    if (response != null && response.isSuccessful && body != null && body.code == 0 && data != null) {
                        // Set before the callback, so anything the callback runs already sees the
                        // new time.
                        serverTimeStamp = data.currentTimestamp
                        callback?.onSuccess(data.currentTimestamp, data.windowType, data.limitAge, data.isInCoolingPeriod)
                    } else {
                        // The error code comes from the body's code, else the HTTP status, else
                        // -1. Example: HTTP 500 with no body gives 500.
                        val code = body?.code ?: response?.code() ?: -1
                        callback?.onFail(GSDKError(-105999, "fail", code, body?.message ?: "age gate query failed"))
                    }
                }

                override fun onFailure(call: Call<AgeGateApi.ConfigResponse>?, t: Throwable?) {
                    // A transport failure puts the throwable's message in both text fields; a null
                    // message gives empty strings.
                    callback?.onFail(GSDKError(-103001, t?.message ?: "", -3000, t?.message ?: ""))
                }
            })
    }
}

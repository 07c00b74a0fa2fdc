/*
 * Starts SDK initialization and resolves it by polling rather than waiting for an event. startInit
 * refuses a second call while the volatile initializing flag is set. Otherwise it starts a
 * countdown timer whose ticks check for a server device id. The first tick that finds an id
 * reports success, cancels the timer and clears the flag. If the countdown expires first, onFinish
 * reports a network or timeout failure. Every outcome, including a refused repeat call, is sent
 * through reportInitResult.
 */
package gsdk.impl.main.DEFAULT

import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import gsdk.library.wrapper_apm.ApmMonitor
import gsdk.library.wrapper_applog.AppLogInfo
import org.json.JSONObject
import timber.log.Timber

/** SDK 初始化 */
class SdkInitializer2 {
    /**
     * The initializing flag lives in the companion, so one guard is shared by every caller in the
     * process.
     */
    companion object {
        const val INIT_TAG = "gsdk_init"
        private const val INIT_STATUS_EVENT = "init_result_status"

        fun setInitializingState(isInitializing: Boolean) {
            initializing = isInitializing
        }

        fun isInitializingState(): Boolean {
            return initializing
        }

        fun startInit(sdkConfig: SdkConfig, sdkEngineCallback: ICallback<SdkEngineCallback>?, directCallback: Boolean) {
            // A repeat call fails at once with -901004 and status 1. It does not touch the timer
            // already running.
            if (isInitializingState()) {
                val buildCallback = SdkEngineCallback()
                buildCallback.code = -901004
                buildCallback.message =
                    if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"
                Timber.tag("gsdk_init").e("初始化失败,请勿重复初始化")
                sdkEngineCallback?.onFailed(buildCallback)
                reportInitResult(1, buildCallback.code)
                return
            }
            // API 21 and above use the platform CountDownTimer; older versions use
            // CompatCountDownTimer with identical callbacks.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                // A zero gsdkInitTimeout falls back to 30000 ms. With ticks every 2000 ms, that
                // gives roughly 15 device-id checks before onFinish.
                object : CountDownTimer(if (sdkConfig.gsdkInitTimeout.toInt() != 0) sdkConfig.gsdkInitTimeout.toLong() else commonTimeout, tickInterval) {
                    override fun onFinish() {
                        val initResult = SdkEngineCallback()
                        // The failure code depends on network state at expiry: -901003 if there is
                        // no network, otherwise -901002. Either way the device id in the callback
                        // is empty.
                        if (!SdkCoreData.isNetworkAvailable()) {
                            initResult.code = -901003
                            initResult.message = if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                            Timber.tag("gsdk_init").e("请检查您的网络连接，然后重试")
                        } else {
                            initResult.code = -901002
                            initResult.message = if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                            Timber.tag("gsdk_init").e("初始化失败,定时检查停止")
                        }
                        reportInitResult(1, initResult.code)
                        // The flag is cleared before the callback, so the caller may start a new
                        // init from inside onFailed.
                        setInitializingState(false)
                        sdkEngineCallback?.onFailed(
                            buildCallback(
                                initResult.code,
                                "",
                                initResult.message
                            )
                        )
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Success is detected only by polling: it counts once AppLogInfo.getServerDeviceId() returns a
                        // non-empty value.
                        if (TextUtils.isEmpty(AppLogInfo.getServerDeviceId())) {
                            return
                        }
                        Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                        // With directCallback the device id goes straight to onSuccess. Otherwise
                        // SdkInitializer continues the flow, and the !! throws there if no
                        // callback was given.
                        if (directCallback) {
                            sdkEngineCallback?.onSuccess(
                                buildCallback(
                                    0,
                                    AppLogInfo.getServerDeviceId(),
                                    ""
                                )
                            )
                        } else {
                            SdkInitializer.initWhenDidReady(AppLogInfo.getServerDeviceId(), sdkEngineCallback!!)
                        }
                        // Cancelling stops further ticks and prevents onFinish, so success is
                        // reported only once and never followed by a timeout.
                        cancel()
                        setInitializingState(false)
                        reportInitResult(0, 0)
                    }
                }.start()
            } else {
                // Same polling and expiry logic as the branch above, on the compat timer.
                val newCountDownTimer = object : CompatCountDownTimer(if (sdkConfig.gsdkInitTimeout.toInt() != 0) sdkConfig.gsdkInitTimeout.toLong() else commonTimeout, tickInterval) {
                    override fun onFinish() {
                        val initResult = SdkEngineCallback()
                        if (!SdkCoreData.isNetworkAvailable()) {
                            initResult.code = -901003
                            initResult.message = if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                            Timber.tag("gsdk_init").e("请检查您的网络连接，然后重试")
                        } else {
                            initResult.code = -901002
                            initResult.message = if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                            Timber.tag("gsdk_init").e("初始化失败,定时检查停止")
                        }
                        reportInitResult(1, initResult.code)
                        setInitializingState(false)
                        sdkEngineCallback?.onFailed(
                            buildCallback(
                                initResult.code,
                                "",
                                initResult.message
                            )
                        )
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (TextUtils.isEmpty(AppLogInfo.getServerDeviceId())) {
                            return
                        }
                        Timber.tag("gsdk_init").d("初始化已经成功,定时检查结束，返回初始化结果")
                        if (directCallback) {
                            sdkEngineCallback?.onSuccess(
                                buildCallback(
                                    0,
                                    AppLogInfo.getServerDeviceId(),
                                    ""
                                )
                            )
                        } else {
                            SdkInitializer.initWhenDidReady(AppLogInfo.getServerDeviceId(), sdkEngineCallback!!)
                        }
                        cancel()
                        setInitializingState(false)
                        reportInitResult(0, 0)
                    }
                }
                newCountDownTimer.start()
            }
            Timber.tag("gsdk_init").d("初始化检查，计时器开始")
            // The flag is set only after the timer starts, so the guard above takes effect from
            // this point on.
            setInitializingState(true)
        }

        /**
         * The return type is nullable, but the value is always a freshly built callback.
         */
        fun buildCallback(code: Int, did: String, msg: String): SdkEngineCallback? {
            val callback = SdkEngineCallback()
            callback.code = code
            callback.did = did
            callback.message = msg
            return callback
        }

        /**
         * result is 0 for success and 1 for failure; reason is the error code, 0 on success. One
         * status object goes to APM, the monitor service's event and common-log channels, and
         * MonitorManager.
         */
        fun reportInitResult(result: Int, reason: Int) {
            val initStatus = JSONObject()
            try {
                initStatus.put("status", result)
                initStatus.put("error_code", reason)

                ApmMonitor.monitorEvent(INIT_STATUS_EVENT, initStatus, JSONObject(), JSONObject())
                val service = ModuleManager.getService(ISdkMonitorLogService::class.java)
                service?.monitorEvent(INIT_STATUS_EVENT, initStatus, JSONObject(), JSONObject())
                MonitorManager.monitorCommonLog(MONITOR_TAG, initStatus)
                val service2 = ModuleManager.getService(ISdkMonitorLogService::class.java)
                // Any exception from building or sending the report is swallowed, so a failed
                // report never interrupts the init callbacks.
                service2?.monitorCommonLog(MONITOR_TAG, initStatus)
            } catch (e: Exception) {
            }
        }

        /**
         * Volatile, because timer callbacks clear the flag while startInit reads it.
         */
        @Volatile
        private var initializing: Boolean = false

        /**
         * Default timeout in milliseconds when the config gives zero.
         */
        const val commonTimeout: Long = 30000

        /**
         * Milliseconds between device-id polls.
         */
        const val tickInterval: Long = 2000

        private const val MONITOR_TAG = "game_debug_monitor"

    }

}

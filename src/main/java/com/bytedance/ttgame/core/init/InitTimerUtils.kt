/*
 * Waits for the server device id during SDK start-up and reports the result. startTimer refuses to
 * run while the shared volatile flag sIsInitializing is set. Otherwise it starts a countdown that
 * checks TeaAgent.getServerDeviceId() every INIT_INTERVAL ms. When an id appears, it either
 * returns success straight away or passes the id to CoreModuleIniter.initAfterDidReady. If the
 * countdown ends first, it fails with a network or timeout code. Every outcome, including a
 * rejected duplicate call, is sent to reportMonitor with status 0 for success or 1 for failure.
 */
package com.bytedance.ttgame.core.init

import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import gsdk.library.wrapper_apm.ApmMonitor
import gsdk.library.wrapper_applog.TeaAgent
import org.json.JSONObject
import timber.log.Timber

class InitTimerUtils {
    companion object {
        private const val MonitorInitTAG = "init_result_status"
        private const val MonitorLogTAG = "game_debug_monitor"
        const val TAG = "gsdk_init"

        const val INIT_INTERVAL = 2000L
        const val MAX_CHECK_INIT_TIME_OUT = 1000 * 30L

        /**
         * Shared by every call to startTimer and read by the timer callbacks, which may run on
         * another thread. It is set after a timer starts and cleared when that timer succeeds or
         * finishes.
         */
        @Volatile
        var sIsInitializing = false

        /**
         * With retry true, success is delivered directly with the device id. Otherwise the id goes
         * to initAfterDidReady, which needs a non-null initCallback because it is force-unwrapped
         * there.
         */
        fun startTimer(sdkConfig: SdkConfig, initCallback: ICallback<SdkEngineCallback>?, retry: Boolean) {
            // A second call while a countdown is active fails at once with -901004 and leaves the
            // running timer alone.
            if (sIsInitializing) {
                val msg = SdkEngineCallback()
                msg.code = -901004
                msg.message = if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"
                Timber.tag(TAG).e("初始化失败,请勿重复初始化")
                initCallback?.onFailed(msg)
                reportMonitor(1, msg.code)
                return
            }

            // A configured timeout of 0 falls back to 30000 ms, which gives about 15 checks at the
            // 2000 ms interval; any other value is used as is.
            val time = if (sdkConfig.gsdkInitTimeout.toInt() == 0) MAX_CHECK_INIT_TIME_OUT else sdkConfig.gsdkInitTimeout

            // Both branches run the same tick and finish logic; only the timer class differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                object : CountDownTimer(time, INIT_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {

                        // A non-empty server device id is the sign that start-up has succeeded,
                        // and it is checked again on each tick.
                        if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                            Timber.tag(TAG).d("初始化已经成功,定时检查结束，返回初始化结果")
                            if (retry) {
                                initCallback?.onSuccess(getSucEngineResult(0, TeaAgent.getServerDeviceId(), ""))
                            } else {
                                CoreModuleIniter.initAfterDidReady(TeaAgent.getServerDeviceId(),
                                    initCallback!!
                                )
                            }
                            // Cancelling stops further ticks and suppresses onFinish, so only one
                            // result reaches the callback.
                            this.cancel()
                            sIsInitializing = false
                            reportMonitor(0, 0)
                        }
                    }

                    override fun onFinish() {

                        val msg = SdkEngineCallback()
                        //区分网络问题和初始化失败
                        if (!SdkCoreData.isNetworkAvailable()) {
                            // No network gives -901003; a network that is up but no id before the
                            // deadline gives -901002.
                            msg.code = -901003
                            msg.message = if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                            Timber.tag(TAG).e("请检查您的网络连接，然后重试")
                        } else {
                            msg.code = -901002
                            msg.message = if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                            Timber.tag(TAG).e("初始化失败,定时检查停止")
                        }
                        reportMonitor(1, msg.code)
                        sIsInitializing = false
                        // The failure still goes through getSucEngineResult, with an empty did and
                        // the code and message chosen above.
                        initCallback?.onFailed(getSucEngineResult(msg.code, "", msg.message))

                    }
                }.start()
            }else{
                // Mirrors the CountDownTimer branch above, so a change to one branch must also be
                // made in the other.
                object : CountDownTimerUtils(time, INIT_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {

                        if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                            Timber.tag(TAG).d("初始化已经成功,定时检查结束，返回初始化结果")
                            if (retry) {
                                initCallback?.onSuccess(getSucEngineResult(0, TeaAgent.getServerDeviceId(), ""))
                            } else {
                                CoreModuleIniter.initAfterDidReady(TeaAgent.getServerDeviceId(),
                                    initCallback!!
                                )
                            }
                            this.cancel()
                            sIsInitializing = false
                            reportMonitor(0, 0)
                        }
                    }

                    override fun onFinish() {

                        val msg = SdkEngineCallback()
                        //区分网络问题和初始化失败
                        if (!SdkCoreData.isNetworkAvailable()) {
                            msg.code = -901003
                            msg.message = if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                            Timber.tag(TAG).e("请检查您的网络连接，然后重试")
                        } else {
                            msg.code = -901002
                            msg.message = if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                            Timber.tag(TAG).e("初始化失败,定时检查停止")
                        }
                        reportMonitor(1, msg.code)
                        sIsInitializing = false
                        initCallback?.onFailed(getSucEngineResult(msg.code, "", msg.message))

                    }
                }.start()
            }
            Timber.tag(TAG).d("初始化检查，计时器开始")
            // The flag is raised only after start() returns, so the duplicate check at the top
            // sees it only from then on.
            sIsInitializing = true
        }

        /**
         * Builds the result object used for success and failure alike; only code, did and message
         * are filled in.
         */
        fun getSucEngineResult(code: Int, did: String, msg: String): SdkEngineCallback? {
            val result = SdkEngineCallback()
            result.code = code
            result.did = did
            result.message = msg
            return result
        }

        /**
         * Sends the same status and error_code JSON to the APM monitor, to the monitor-log service
         * when one is registered, and to the common log. Any exception is caught and dropped, so a
         * failed report never reaches the caller.
         */
        fun reportMonitor(status: Int, errorCode: Int) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("status", status)
                jsonObject.put("error_code", errorCode)
                ApmMonitor.monitorEvent(MonitorInitTAG, jsonObject, JSONObject(), JSONObject())
                (ModuleManager.getService(ISdkMonitorLogService::class.java) as ISdkMonitorLogService?)?.monitorEvent(MonitorInitTAG, jsonObject, JSONObject(), JSONObject())
                MonitorManager.monitorCommonLog(MonitorLogTAG, jsonObject)
                (ModuleManager.getService(ISdkMonitorLogService::class.java) as ISdkMonitorLogService?)?.monitorCommonLog(MonitorLogTAG, jsonObject)
            } catch (e: Exception) {

            }
        }
    }

}

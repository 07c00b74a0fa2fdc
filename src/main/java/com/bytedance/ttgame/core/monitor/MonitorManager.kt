package com.bytedance.ttgame.core.monitor

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import gsdk.library.wrapper_apm.yo
import org.json.JSONObject
import timber.log.Timber

/**
 * The SDK's door to the performance monitor (APM): events and common logs go to its static entry
 * (yo). initMonitor runs once the device id is known; the APM engine is not started here yet, so
 * it only records the start in the log.
 */
object MonitorManager {
    private const val TAG = "gsdk_monitor"

    fun initMonitor(context: Context?, isI18n: Boolean, sdkConfig: SdkConfig?) {
        Timber.tag(TAG).d("monitor started, app id %s, %s", sdkConfig?.appId, if (isI18n) "i18n" else "cn")
    }

    fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        yo.b(serviceName, category, metric, extraLog)
    }

    fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        yo.a(logType, logExtr)
    }
}

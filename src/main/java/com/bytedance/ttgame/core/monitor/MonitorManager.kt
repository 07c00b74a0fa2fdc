/*
 * Passes events and common logs straight to ApmMonitor and keeps no state of its own. initMonitor
 * works in a fixed order: it makes sure a remote config service is registered, sets the debug and
 * enabled flags, starts the hub with SdkApmConfig, and only then flushes what was queued. The
 * forwarding methods do not wait for initMonitor; they call ApmMonitor whether or not the hub has
 * started.
 */
package com.bytedance.ttgame.core.monitor

import android.content.Context
import com.bytedance.services.slardar.config.IConfigManager
import com.bytedance.ttgame.core.SdkConfig
import gsdk.library.wrapper_apm.ApmContext
import gsdk.library.wrapper_apm.ApmHub
import gsdk.library.wrapper_apm.ApmMonitor
import gsdk.library.wrapper_apm.RemoteConfigManager
import gsdk.library.wrapper_service_manager.ServiceManager
import org.json.JSONObject
import timber.log.Timber

/**
 * The SDK's door to the performance monitor (APM): events and common logs go to its static entry
 * (ApmMonitor). initMonitor runs once the device id is known and starts the monitoring hub (ApmHub) with the
 * SDK's config; what was sent before is kept by the monitor and reported from then on.
 */
object MonitorManager {
    private const val TAG = "gsdk_monitor"

    fun initMonitor(context: Context?, isI18n: Boolean, sdkConfig: SdkConfig?) {
        // Without a context nothing is started, and the call only logs a warning.
        if (context == null) {
            Timber.tag(TAG).w("monitor not started: no context")
            return
        }
        // Registers a remote config manager only when none exists, so calling initMonitor again
        // keeps the one already registered.
        if (ServiceManager.getService(IConfigManager::class.java) == null) {
            ServiceManager.registerService(IConfigManager::class.java, RemoteConfigManager())
        }
        // The debug flag follows config.json; a null config counts as false.
        ApmContext.setDebug(sdkConfig?.mIsDebug == true)
        ApmContext.setEnabled(true)
        ApmHub.init(SdkApmConfig(context, sdkConfig))
        // Runs after ApmHub.init, so data queued before the start is handed to a running hub.
        ApmMonitor.flushPending()
        Timber.tag(TAG).d("monitor started, app id %s, %s", sdkConfig?.appId, if (isI18n) "i18n" else "cn")
    }

    fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        ApmMonitor.monitorEvent(serviceName, category, metric, extraLog)
    }

    fun monitorCommonLog(logType: String?, logExtr: JSONObject?) {
        ApmMonitor.monitorCommonLog(logType, logExtr)
    }
}

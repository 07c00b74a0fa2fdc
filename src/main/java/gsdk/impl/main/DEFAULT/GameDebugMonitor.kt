/*
 * Sends game debug events under one log type to the main internal monitor, which is required, and
 * to the SDK monitor, which is optional.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

object GameDebugMonitor {
    private const val MONITOR_LOG_TYPE = "game_debug_monitor"

    private fun sendMonitorLog(logExtra: JSONObject) {
        ModuleManager.getService(IMainInternalService::class.java)!!
            .monitorCommonLog(MONITOR_LOG_TYPE, logExtra)
        val sdkMonitorApi = ModuleManager.getService(ISdkMonitorLogService::class.java)
        sdkMonitorApi?.monitorCommonLog(MONITOR_LOG_TYPE, logExtra)
    }

    fun reportAnnouncementRequest(region: String?, language: String?) {
        JSONObject().apply {
            // org.json drops a key whose value is null, so a null region or language is left out
            // of the event rather than sent as null.
            put("game_region", region)
            put("game_language", language)
            put("module", "gsdk_notice")
        }
            .also {
                sendMonitorLog(it)
                // Logged at error level under its own tag after the event is sent.
                Timber.tag("notice_monitor").e("request announcement with $region, $language")
            }
    }
}

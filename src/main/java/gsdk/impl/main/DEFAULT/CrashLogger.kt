/*
 * Logs crash-config messages both to Timber and to the monitor services, and reports matched crash
 * portraits as a log event. Each message goes to Timber first, then is wrapped in a JSON object
 * with tag, level and message and sent through sendMonitorLog. Any exception after the Timber call
 * is swallowed, so logging never throws to the caller.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

internal object CrashLogger {
    private const val LOG_TYPE_KEY = "godzilla_log_type"
    private const val HIT_PORTRAIT_RESULT_KEY = "godzilla_hit_crash_portrait_result"

    private fun sendMonitorLog(extras: JSONObject?) {
        extras ?: return
        // The main internal service is required and is sent to first; the SDK monitor service is
        // optional and skipped when absent.
        ModuleManager.getService(IMainInternalService::class.java)!!
            .monitorCommonLog(LOG_TYPE_KEY, extras)
        ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.monitorCommonLog(LOG_TYPE_KEY, extras)
    }

    fun reportCrashPortrait(portrait: CrashPortrait?) {
        portrait ?: return
        try {
            val params = JSONObject().apply {
                put("login_id", ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId)
                // The portrait is sent as its toString text, and a failure, such as a missing
                // config service, drops the report silently.
                put("crash_msg", portrait.toString())
            }
            ModuleManager.getService(IMainInternalService::class.java)!!
                .sendLog(HIT_PORTRAIT_RESULT_KEY, params)
        } catch (e: Exception) {

        }
    }

    fun logDebug(tag: String?, message: String?) {
        Timber.tag(tag).d(message)
        try {
            val extra = JSONObject().apply {
                put("tag", tag ?: "")
                put("level", "d")
                put("message", message ?: "")
            }
            sendMonitorLog(extra)
        } catch (e: Exception) {

        }
    }

    fun logWarning(tag: String?, message: String?) {
        Timber.tag(tag).w(message)
        try {
            val extra = JSONObject().apply {
                put("tag", tag ?: "")
                put("level", "w")
                put("message", message ?: "")
            }
            sendMonitorLog(extra)
        } catch (e: Exception) {

        }
    }
}

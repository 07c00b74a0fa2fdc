/*
 * Wraps Timber so that every log line, at any level, is also reported as a JSON event to the SDK
 * monitoring services. Each level has a plain overload and a format overload. The format overload
 * builds the message with String.format and delegates to the plain one, which logs locally first
 * and then calls reportToMonitor.
 */
package gsdk.library.tt_sdk_account_impl

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import org.json.JSONObject
import timber.log.Timber

object SdkLogger {
    @JvmStatic
    fun v(tag: String, msg: String) {
        Timber.tag(tag).v(msg)
        reportToMonitor("VERBOSE", tag, msg)
    }

    @JvmStatic
    fun v(tag: String, format: String, vararg args: Any) {
        // Formats with the default locale; a format and argument mismatch throws before anything
        // is logged.
        val logContent = String.format(format, *args)
        v(tag, logContent)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
        reportToMonitor("DEBUG", tag, msg)
    }

    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any) {
        val logContent = String.format(format, *args)
        d(tag, logContent)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Timber.tag(tag).i(msg)
        reportToMonitor("INFO", tag, msg)
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any) {
        val logContent = String.format(format, *args)
        i(tag, logContent)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Timber.tag(tag).w(msg)
        reportToMonitor("WARN", tag, msg)
    }

    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any) {
        val logContent = String.format(format, *args)
        w(tag, logContent)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Timber.tag(tag).e(msg)
        reportToMonitor("ERROR", tag, msg)
    }

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any) {
        val logContent = String.format(format, *args)
        e(tag, logContent)
    }

    private fun reportToMonitor(logType: String, logTag: String, logContent: String) {
        // Every report carries the level name, the fixed module gsdk_login, the tag and the
        // message, all sent under the event name game_debug_monitor.
        val logInfo = JSONObject()
        logInfo.putOpt("logType", logType)
        logInfo.putOpt("module", "gsdk_login")
        logInfo.putOpt("tag", logTag)
        logInfo.putOpt("message", logContent)
        // The main internal service must be registered, because the non-null assertion throws if
        // it is missing. The monitor log service below is optional and is skipped when absent.
        var logService: IMainInternalService =
            ModuleManager.getService(IMainInternalService::class.java)!! as IMainInternalService
        logService.monitorCommonLog("game_debug_monitor", logInfo)
        var sdkMonitorLogService: ISdkMonitorLogService? =
            ModuleManager.getService(ISdkMonitorLogService::class.java) as ISdkMonitorLogService?
        sdkMonitorLogService?.monitorCommonLog("game_debug_monitor", logInfo)
    }
}

/*
 * Routes IM log messages to either Android Log or Timber under one tag, and forwards selected
 * messages and all errors to two monitoring sinks as a JSON event. The choice between Log and
 * Timber depends on the enableMonitor flag of the current ImClient configuration, which is read on
 * every call.
 */
package gsdk.impl.im.DEFAULT;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

import gsdk.library.wrapper_apm.ApmAgent;
import timber.log.Timber;

public class ImLogger {
    private static final String logTag = "im-g";

    public static void logDebug(String msg) {
        logDebugFull(msg, false, true);
    }

    public static void logDebugQuiet(String msg, boolean forceDebugLog) {
        logDebugFull(msg, false, forceDebugLog);
    }

    /**
     * sdkDebugOnly forces Android Log output even when the config flag is off; otherwise Timber
     * receives the message.
     */
    public static void logDebugFull(String msg, boolean sdkDebugOnly, boolean forceDebugLog) {
        if (sdkDebugOnly || isDebugEnabled()) {
            Log.d(logTag, msg);
        } else {
            final Timber.Tree timberTree = Timber.tag(logTag);
            timberTree.d(msg);
        }
        // the flag also decides whether the message is reported to the monitor
        if (forceDebugLog) {
            reportMonitor(msg);
        }
    }

    public static void reportMonitor(String msg) {
        sendMonitorEvent(msg, null);
    }

    /**
     * Builds a JSON object keyed by the log tag and adds the exception text when there is one. A
     * JSON error only leaves fields out, and the event is still sent to both ApmAgent and the
     * ISdkMonitorLogService module.
     */
    public static void sendMonitorEvent(String msg, Throwable throwable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(logTag, msg);
            if (throwable != null) {
                jsonObject.put("exception", throwable.toString());
            }
        } catch (Exception ignore) {
        }
        ApmAgent.monitorCommonLog("game_debug_monitor", jsonObject);
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        monitor.monitorCommonLog("game_debug_monitor", jsonObject);
    }

    public static void logError(String message) {
        logErrorWithCause(message, null);
    }

    /**
     * Uses the fixed text "msg" as the message, so only the throwable identifies the error.
     */
    public static void logException(Throwable exception) {
        logErrorWithCause("msg", exception);
    }

    public static void logErrorWithCause(String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.e(logTag, msg, throwable);
        } else {
            final Timber.Tree timberTree = Timber.tag(logTag);
            timberTree.e(throwable, msg);
        }
        sendMonitorEvent(msg, throwable);
    }

    /**
     * Returns false until ImClient holds a config.
     */
    public static boolean isDebugEnabled() {
        final ImConfig config = ImClient.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        return config.enableMonitor;
    }
}

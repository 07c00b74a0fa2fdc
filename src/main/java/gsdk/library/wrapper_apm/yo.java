package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * The monitor's static entry under its obfuscated name: a is ApmMonitor.monitorCommonLog (the common
 * log of a type), b is ApmMonitor.monitorEvent (the event of a service with its category, metrics and
 * extra log).
 */
public final class yo {

    private yo() {
    }

    public static void a(String logType, JSONObject logExtr) {
        ApmMonitor.monitorCommonLog(logType, logExtr);
    }

    public static void b(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        ApmMonitor.monitorEvent(serviceName, category, metric, extraLog);
    }
}

package gsdk.library.wrapper_apm;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The monitor's static entry (its name is the obfuscated one the callers use): a is the common log
 * of a type, b the event of a service with its category, metrics and extra log. Each record is
 * written to the SDK's log under "gsdk_apm".
 */
public final class yo {
    private static final String TAG = "gsdk_apm";

    private yo() {
    }

    public static void a(String logType, JSONObject logExtr) {
        Timber.tag(TAG).d("log %s %s", logType, logExtr);
    }

    public static void b(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        Timber.tag(TAG).d("event %s category %s metric %s extra %s", serviceName, category, metric, extraLog);
    }
}

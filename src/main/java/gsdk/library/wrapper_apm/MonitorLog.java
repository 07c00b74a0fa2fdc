/*
 * Builds monitor records from caller JSON, either as service events or as common logs, and exposes
 * them as Monitorable. Both factories copy the caller's top-level entries into a new object and
 * add log_type and timestamp. When the name or type is null or empty, the tag is null and the
 * record is invalid.
 */
package gsdk.library.wrapper_apm;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record of the monitor: its log type ("service_monitor" for a service event, the caller's
 * type for a common log) and its fields. The JSON is built when the record is made, so later
 * changes to the caller's objects do not show.
 */
public class MonitorLog implements Monitorable {
    private final String logType;
    private final JSONObject json;

    /**
     * Package-private; the static factories below are the way in from outside the package, and the
     * tag and JSON are stored as given.
     */
    MonitorLog(String logType, JSONObject json) {
        this.logType = logType;
        this.json = json;
    }

    /**
     * A service event: its name and the caller's category, metric and extra objects.
     */
    public static MonitorLog serviceEvent(String serviceName, JSONObject category, JSONObject metric,
                                          JSONObject extraLog) {
        // A service event takes its log_type and timestamp from base, so caller data cannot
        // override them.
        JSONObject json = base(MonitorCategories.serviceMonitor);
        try {
            json.put(MonitorReportKeys.service, serviceName);
            json.put(MonitorReportKeys.category, copy(category));
            json.put(MonitorReportKeys.metric, copy(metric));
            json.put("extra", copy(extraLog));
        } catch (JSONException ignored) {
        }
        // The JSON is built even when the name is empty; only the tag, and so isValid, shows that
        // the name is missing.
        return new MonitorLog(serviceName == null || serviceName.isEmpty() ? null : MonitorCategories.serviceMonitor,
                json);
    }

    /**
     * A common log of the type: the caller's fields, with the log type and the time added.
     */
    public static MonitorLog commonLog(String logType, JSONObject logExtr) {
        JSONObject json = copy(logExtr);
        try {
            json.put("log_type", logType);
            // A caller's own timestamp is kept, while log_type always replaces a caller key of
            // that name.
            if (!json.has("timestamp")) {
                json.put("timestamp", System.currentTimeMillis());
            }
        } catch (JSONException ignored) {
        }
        return new MonitorLog(logType == null || logType.isEmpty() ? null : logType, json);
    }

    private static JSONObject base(String logType) {
        JSONObject json = new JSONObject();
        try {
            json.put("log_type", logType);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Only the top level is copied; nested objects stay shared with the caller, so changes inside
     * them still show in the record.
     */
    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        if (source != null) {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    // A value that cannot be put is skipped, and the remaining keys are still
                    // copied.
                    copy.put(key, source.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return copy;
    }

    @Override
    public String getTag() {
        return logType;
    }

    /**
     * A record without a service name or log type is dropped.
     */
    @Override
    public boolean isValid() {
        return logType != null;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

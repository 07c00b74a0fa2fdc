/*
 * Builds a new filters object on each call, from the session's custom entries and, on request,
 * process details.
 */
package gsdk.library.wrapper_apm;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filters that a report of the monitor's tools carries, by which its records are sorted: the
 * monitor session's custom entries and, when asked, whether the report comes from the main process
 * and the process name. Each call gives a new object, which the caller may add to.
 */
public final class FileUriResolver {
    private static final FileUriResolver INSTANCE = new FileUriResolver();

    private FileUriResolver() {
    }

    public static FileUriResolver getInstance() {
        return INSTANCE;
    }

    public JSONObject buildFilters(boolean withProcess) throws JSONException {
        JSONObject filters = new JSONObject();
        // Without a registered MonitorSessionState the filters start empty, and the call still
        // succeeds.
        MonitorSessionState state = ServiceLocator.get(MonitorSessionState.class);
        if (state != null) {
            for (Map.Entry<String, String> entry : state.getCustomMap().entrySet()) {
                // Custom entries go in first, so with withProcess a custom entry under a process
                // key is replaced.
                filters.put(entry.getKey(), entry.getValue());
            }
        }
        if (withProcess) {
            // Stored as the string "true" or "false", not as a boolean, like the custom entries,
            // which are all strings.
            filters.put(MonitorReportKeys.isMainProcess, String.valueOf(ApmContext.isMainProcess()));
            BaseApmConfig config = ApmContext.getConfig();
            // The process name is added only when there is a config and it has a name; otherwise
            // the key is left out.
            if (config != null && config.getProcessName() != null) {
                filters.put(MonitorReportKeys.processName, config.getProcessName());
            }
        }
        return filters;
    }
}

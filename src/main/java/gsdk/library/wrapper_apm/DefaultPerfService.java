/*
 * Wraps a performance report as a common log of the performance-monitor category and dispatches it
 * off the caller's thread.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPerfService implements PerfService {

    @Override
    public void reportPerformance(String type, JSONObject metric, JSONObject extra) {
        JSONObject log = new JSONObject();
        try {
            log.put(MonitorReportKeys.service, type);
            // A null metric or extra becomes an empty object, so the log always carries both keys.
            log.put(MonitorReportKeys.metric, metric == null ? new JSONObject() : metric);
            log.put("extra", extra == null ? new JSONObject() : extra);
        } catch (JSONException ignored) {
        }
        final MonitorLog record = MonitorLog.commonLog(MonitorCategories.performanceMonitor, log);
        // The record is built before posting, so only MonitorDispatcher.post runs later on the
        // light-weight executor.
        ApmThreadPools.getExecutor(ApmThreadType.LIGHT_WEIGHT).post(TaskDispatcher.create("apm-perf",
                () -> MonitorDispatcher.post(record)));
    }
}

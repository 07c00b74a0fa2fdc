/*
 * Takes one performance record as a type name with a metric object and an extra object.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * Performance records (memory, fps, cpu...): each goes to the report as a "performance_monitor"
 * log of its type.
 */
public interface PerfService {
    void reportPerformance(String type, JSONObject metric, JSONObject extra);
}

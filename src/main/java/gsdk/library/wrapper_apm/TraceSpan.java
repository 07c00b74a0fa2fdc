/*
 * Records one span's service, trace id, start and finish times. On finish it posts a background
 * task that turns them into a tracer event for EventCenter. start and finish stamp wall-clock
 * milliseconds, but the JSON is built later on the TaskExecutor, so the report reflects the field
 * values at that time.
 */
package gsdk.library.wrapper_apm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：Trace的span封装
 */
@Deprecated
public class TraceSpan {

    private String service;
    private long traceId;
    private long startTime;
    private long finishTime;
    private Map<String, String> tags;

    /**
     * Package-private; service and trace id come from the given SpanIdentity and are assigned
     * nowhere else in this class.
     */
    TraceSpan(SpanIdentity identity) {
        this.service = identity.getService();
        this.traceId = identity.getTraceId();
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void addTag(String key, String value) {
        // Created on the first tag; ConcurrentHashMap rejects null keys and values with a
        // NullPointerException.
        if (tags == null) {
            tags = new ConcurrentHashMap<>();
        }
        tags.put(key, value);
    }

    public void removeTag(String key) {
        // Reads the field once, so the null check and the removal see the same map.
        Map<String, String> currentTags = tags;
        if (currentTags != null) {
            currentTags.remove(key);
        }
    }



    public void finish() {

        // If start was never called, start_timestamp is reported as 0.
        finishTime = System.currentTimeMillis();

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("service", service);
                    json.put("trace_id", traceId);
                    json.put("start_timestamp", startTime);
                    json.put("finish_timestamp", finishTime);
                    json.put("sample_rate", SampleRuleManager.getInstance().getSampleRate(service));
                    json.put("is_finished", 1);
                    json.put("report_mode", 0);

                    Event event = new Event("tracer", json);
                    EventCenter.getInstance().report(event);
                } catch (JSONException e) {
                    // do nothing
                }
            }
        });
    }
}

/*
 * Adapts a Span to the ConfigProvider interface. getConfig serializes the span into a tracer_span
 * JSON record with ids, timing, tags, logs, thread id and sampling data from SampleRuleManager.
 * applyConfig ignores its argument and reports whether the span hits any sample rule, and the
 * remaining overrides return fixed values.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SpanJsonAdapter implements ConfigProvider {

    private final String service;
    private final Span span;

    public SpanJsonAdapter(Span span) {
        this.service = span.getService();
        this.span = span;
    }

    @Override
    @Nullable
    public JSONObject getConfig() {
        try {
            JSONObject json = new JSONObject();
            json.put("log_type", "tracer_span");
            json.put("service", this.service);
            // Trace, span, parent and reference ids are concatenated onto an empty string, so they
            // are stored as JSON strings while the timestamps stay numbers.
            json.put("trace_id", "" + span.getTraceId());
            json.put("span_id", "" + span.getSpanId());
            json.put("operation_name", span.getOperationName());
            json.put("parent_id", "" + span.getParentId());
            json.put("reference_id", "" + span.getReferenceId());
            json.put("start_timestamp", span.getStartTime());
            json.put("finish_timestamp", span.getFinishTime());

            Map<String, String> tags = span.getTags();
            // The tags key is left out when the span has no tags, and logs is left out when its
            // log list is null or empty.
            if (tags != null && !tags.isEmpty()) {
                json.put("tags", new JSONObject(span.getTags()));
            }

            List<LogEntry> logs = span.getLogs();
            if (!CollectionUtils.isEmpty(logs)) {
                JSONArray logSet = new JSONArray();
                for (LogEntry entry : logs) {
                    // An entry whose toJson returns null still adds an element, so positions match
                    // the span's log list.
                    logSet.put(entry.toJson());
                }
                json.put("logs", logSet);
            }

            json.put("thread_id", span.getThreadId());
            json.put("hit_rules", SampleRuleManager.getInstance().getHitRules(span.getRuleParams(), this.service));
            json.put("sample_rate", SampleRuleManager.getInstance().getSampleRate(this.service));
            json.put("is_finished", 1);

            return json;
        } catch (JSONException e) {
            // do nothing
        }
        return null;
    }

    @Override
    public boolean applyConfig(JSONObject json) {
        // True when SampleRuleManager reports a nonzero hit-rules value for this span's rule
        // parameters and service, the same value getConfig writes as hit_rules.
        return SampleRuleManager.getInstance().getHitRules(span.getRuleParams(), this.service) != 0;
    }

    @Override
    public String getSessionId() {
        return "tracing";
    }

    @Override
    public String getProcessName() {
        return "tracing";
    }

    @Override
    public boolean isForeground() {
        return false;
    }

    @Override
    public boolean isUploadEnabled() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}

/*
 * Records one trace: its start time, spans, tags and timestamped events, all under the session's
 * lock. A session has to be started, then ended. end() marks it done, builds a JSON "tracer"
 * record while still holding the lock, and then posts the report to TaskExecutor's single thread.
 * cancel() only marks it done. Once done is set, start, putTag, markEvent and recordSpan all do
 * nothing. createSpan still returns a started span after that, but the span is not kept.
 */
package gsdk.library.wrapper_apm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One run of a named trace: started, given spans, tags and marked events, then ended (reported to the
 * monitor as a "tracer" record with the trace's times, tags, events and, when asked for, its complete
 * spans) or cancelled (nothing is reported). Calls after the end or cancel do nothing.
 */
public class TraceSession2 {
    private final String name;
    private final UploadMode uploadMode;
    private final ThreadMode threadMode;
    private final boolean withSpans;
    /**
     * The id is drawn from the range [1, Long.MAX_VALUE), so it is never zero or negative.
     */
    private final long traceId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    private final List<TraceSpan2> spans = new ArrayList<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, Long> events = new LinkedHashMap<>();
    /**
     * A value of 0 means not started yet; end() relies on this to skip a session that was never
     * started.
     */
    private long startTime;
    private boolean done;

    TraceSession2(String name, UploadMode uploadMode, ThreadMode threadMode, boolean withSpans) {
        this.name = name;
        this.uploadMode = uploadMode;
        this.threadMode = threadMode;
        this.withSpans = withSpans;
    }

    public synchronized void start() {
        // Only the first start counts, so calling start a second time keeps the original start
        // time.
        if (!done && startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /** A span of this trace, started now. */
    public synchronized TraceSpan2 createSpan(String spanName) {
        // The span is started before the done check, so callers always get back a usable span,
        // even after end or cancel.
        TraceSpan2 span = new TraceSpan2(spanName);
        span.start();
        if (!done) {
            spans.add(span);
        }
        return span;
    }

    public synchronized void putTag(String key, String value) {
        if (!done && key != null) {
            tags.put(key, value);
        }
    }

    public synchronized void markEvent(String eventName) {
        if (!done && eventName != null) {
            events.put(eventName, System.currentTimeMillis());
        }
    }

    /** A span that ran before, from its start for durationMs. */
    public synchronized void recordSpan(String spanName, long spanStart, long durationMs) {
        // A negative duration is dropped. For example, recordSpan("load", 5000, 120) stores a span
        // running from 5000 to 5120.
        if (!done && durationMs >= 0) {
            spans.add(new TraceSpan2(spanName, spanStart, durationMs));
        }
    }

    public synchronized void cancel() {
        done = true;
    }

    /**
     * The record is built while holding the lock so it is a consistent snapshot. The report is
     * posted after the lock is released, so the lock is never held during the upload hand-off.
     */
    public void end() {
        final JSONObject record;
        synchronized (this) {
            // A session that was never started is closed without a report, so a later end or
            // cancel does nothing either.
            if (done || startTime == 0) {
                done = true;
                return;
            }
            done = true;
            try {
                record = new JSONObject()
                        .put("service", name)
                        .put("trace_id", String.valueOf(traceId))
                        .put("start_timestamp", startTime)
                        .put("finish_timestamp", System.currentTimeMillis())
                        .put("upload_mode", uploadMode.name())
                        .put("thread_mode", threadMode.name())
                        .put("tags", new JSONObject(tags))
                        .put("events", new JSONObject(events));
                if (withSpans) {
                    JSONArray list = new JSONArray();
                    for (TraceSpan2 span : spans) {
                        // Spans that were started but never ended are left out of the report.
                        if (span.isComplete()) {
                            list.put(span.toJson());
                        }
                    }
                    record.put("spans", list);
                }
            } catch (JSONException e) {
                // If the JSON cannot be built, nothing is reported, but done is already true, so
                // the session stays closed.
                return;
            }
        }
        // The report goes through TaskExecutor's single thread, so reports reach EventCenter in
        // the order the sessions ended.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().report(new Event("tracer", record));
            }
        });
    }
}

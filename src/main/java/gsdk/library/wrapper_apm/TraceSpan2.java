/*
 * Holds a span's start and end in wall-clock ms. A span is filled in either live, through start
 * and end, or all at once with a known duration. The session reads the span only when building its
 * report and includes it only if isComplete is true.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONException;
import org.json.JSONObject;

/** One timed section of a trace session; only a started and ended span goes into the session's report. */
public class TraceSpan2 {
    private final String name;
    /**
     * The fields are volatile because a span may be ended on one thread and read by the session's
     * end() on another.
     */
    private volatile long startTime;
    private volatile long endTime;

    TraceSpan2(String name) {
        this.name = name;
    }

    TraceSpan2(String name, long startTime, long durationMs) {
        this.name = name;
        this.startTime = startTime;
        // The end is derived from the start: a start of 5000 with durationMs 120 gives an end of
        // 5120.
        this.endTime = startTime + durationMs;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        // end counts only once, and only after start; calling it again keeps the first end time.
        if (startTime > 0 && endTime == 0) {
            endTime = System.currentTimeMillis();
        }
    }

    boolean isComplete() {
        // A span is complete once it has a start and an end no earlier than the start. A span
        // recorded with duration 0 counts as complete.
        return startTime > 0 && endTime >= startTime;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("name", name)
                .put("start_timestamp", startTime)
                .put("finish_timestamp", endTime);
    }
}

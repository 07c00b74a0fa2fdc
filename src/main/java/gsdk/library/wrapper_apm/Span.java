/*
 * Construction fixes a span's identity, and start records the start time and thread. The tag and
 * log methods can run from any thread, since both are kept in thread-safe collections and the
 * getters return copies. finish builds a SpanJsonAdapter and posts it to TaskExecutor, whose task
 * reports to EventCenter only when applyConfig(null) returns true. Children keep the service and
 * trace id and take this span's id as their parent id.
 */
package gsdk.library.wrapper_apm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One timed step of a trace (ThreadTracer): its service, operation and ids (trace, span, parent and
 * the finished sibling it follows), start and finish times, the thread it started on, tags and logs.
 * finish stamps the time once and reports the span ("tracer_span", see SpanJsonAdapter) when the
 * service's sample rules are met; later calls do nothing.
 */
public class Span {
    private final String service;
    private final String operationName;
    private final long traceId;
    private final long spanId;
    /**
     * 0 marks a root or "no reference". Generated ids fall between 1 and Long.MAX_VALUE - 1, so 0
     * never clashes with a real id.
     */
    private final long parentId;
    private final long referenceId;
    /**
     * Stays 0 until start runs, so a span finished without starting is reported with start time 0.
     */
    private volatile long startTime;
    private volatile long finishTime;
    private volatile long threadId;
    /**
     * Insertion-ordered. Iterating a synchronized map requires holding its lock, which is why
     * getTags copies it inside a synchronized block.
     */
    private final Map<String, String> tags = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<LogEntry> logs = new CopyOnWriteArrayList<>();

    /** A root span: a new trace of the service. */
    public Span(String service, String operationName) {
        this(service, operationName, newId(), 0, 0);
    }

    private Span(String service, String operationName, long traceId, long parentId, long referenceId) {
        this.service = service;
        this.operationName = operationName;
        this.traceId = traceId;
        this.spanId = newId();
        this.parentId = parentId;
        this.referenceId = referenceId;
    }

    private static long newId() {
        return ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    }

    public Span start() {
        startTime = System.currentTimeMillis();
        threadId = Thread.currentThread().getId();
        return this;
    }

    /** A span nested under this one. */
    public Span createChild(String operation) {
        return new Span(service, operation, traceId, spanId, 0);
    }

    /** A span nested under this one that follows the finished span referenceId. */
    public Span createReferencedChild(String operation, long referenceId) {
        return new Span(service, operation, traceId, spanId, referenceId);
    }

    public void finish() {
        // A wall-clock time is always positive, so once finishTime is set, this check marks the
        // span as finished.
        if (finishTime > 0) {
            return;
        }
        finishTime = System.currentTimeMillis();
        final SpanJsonAdapter adapter = new SpanJsonAdapter(this);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The sample decision and the report both run on TaskExecutor's thread; when
                // applyConfig returns false, nothing is reported.
                if (adapter.applyConfig(null)) {
                    EventCenter.getInstance().report(new Event("tracer_span", adapter.getConfig()));
                }
            }
        });
    }

    public void setTag(String key, String value) {
        if (key != null) {
            // A null key is ignored, while a null value is stored.
            tags.put(key, value);
        }
    }

    /** Puts the pairs among the tags and logs the message with them. */
    public void setTags(String message, Map<String, String> extra) {
        if (extra != null) {
            for (Map.Entry<String, String> pair : extra.entrySet()) {
                setTag(pair.getKey(), pair.getValue());
            }
        }
        // Tags are set even when the message is null; a log entry is added only when there is a
        // message.
        if (message != null) {
            logs.add(new LogEntry(System.currentTimeMillis(), message, extra));
        }
    }

    public void addLog(String message) {
        logs.add(new LogEntry(System.currentTimeMillis(), message, null));
    }

    public String getService() {
        return service;
    }

    public String getOperationName() {
        return operationName;
    }

    public long getTraceId() {
        return traceId;
    }

    public long getSpanId() {
        return spanId;
    }

    public long getParentId() {
        return parentId;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getThreadId() {
        return threadId;
    }

    public Map<String, String> getTags() {
        synchronized (tags) {
            return new LinkedHashMap<>(tags);
        }
    }

    public List<LogEntry> getLogs() {
        return new ArrayList<>(logs);
    }

    /** What the sample rules are matched against: the tags and the operation. */
    public Map<String, String> getRuleParams() {
        Map<String, String> params = getTags();
        // Put after the tags, so a tag named operation_name is replaced by the real operation
        // name. The span's own tags stay as they are because getTags returned a copy.
        params.put("operation_name", operationName);
        return params;
    }
}

/*
 * An immutable pair of a service name and a trace id, both set once by the constructor and only
 * read back.
 */
package gsdk.library.wrapper_apm;

/** What a trace span belongs to: its service and its trace's id. */
public final class SpanIdentity {
    private final String service;
    private final long traceId;

    public SpanIdentity(String service, long traceId) {
        this.service = service;
        this.traceId = traceId;
    }

    public String getService() {
        return service;
    }

    public long getTraceId() {
        return traceId;
    }
}

/*
 * A static factory, never instantiated, that builds a TraceSession2 from the given name, modes and
 * span flag.
 */
package gsdk.library.wrapper_apm;

/** Makes the trace sessions of the monitor's tools. */
public final class TraceFactory {
    private TraceFactory() {
    }

    /**
     * A new session of the named trace.
     *
     * @param withSpans whether its report lists the spans (else only the trace's own times, tags and events)
     */
    public static TraceSession2 create(String name, UploadMode uploadMode, ThreadMode threadMode, boolean withSpans) {
        // The session is returned without being started; the caller must call start(), or end()
        // will report nothing.
        return new TraceSession2(name, uploadMode, threadMode, withSpans);
    }
}

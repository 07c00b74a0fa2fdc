package gsdk.library.wrapper_applog;

/**
 * Host hook for tracing the event log's requests.
 */
public interface TraceProvider {
}

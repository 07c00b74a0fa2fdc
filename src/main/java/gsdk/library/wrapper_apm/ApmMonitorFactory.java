/*
 * Every getMonitor call returns the same instance; its methods are ApmMonitor's statics, so the
 * object adds no state.
 */
package gsdk.library.wrapper_apm;

/**
 * The monitor as an object, for code that holds one rather than calling ApmMonitor's static entry.
 */
public final class ApmMonitorFactory {
    private static final ApmMonitor MONITOR = new ApmMonitor();

    private ApmMonitorFactory() {
    }

    public static ApmMonitor getMonitor() {
        return MONITOR;
    }
}

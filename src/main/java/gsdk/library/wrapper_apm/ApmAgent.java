/*
 * Static methods are inherited, so ApmAgent.monitorEvent runs ApmMonitor's code; instances cannot
 * be created.
 */
package gsdk.library.wrapper_apm;

/**
 * The name under which some callers reach ApmMonitor (monitorCommonLog, monitorEvent).
 */
public final class ApmAgent extends ApmMonitor {
    private ApmAgent() {
    }
}

/*
 * Two-method contract for components that can be started and stopped.
 */
package gsdk.library.wrapper_apm;

public interface ApmLifecycle {
    void start();

    void stop();
}

/*
 * Contract for starting a task and querying its running, paused or stopped state.
 */
package gsdk.impl.core.DEFAULT;

public interface StatusFlags {
    void start();

    boolean isRunning();

    boolean isPaused();

    boolean isStopped();
}

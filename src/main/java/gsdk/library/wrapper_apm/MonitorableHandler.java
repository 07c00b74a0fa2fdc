package gsdk.library.wrapper_apm;

/**
 * Exceptions thrown here are caught and logged by the dispatcher, and other handlers still run.
 */
public interface MonitorableHandler {

    /**
     * handle the monitorable.
     * Called on the dispatcher's background thread.
     */
    void handle(Monitorable monitorable);
}

/*
 * A single eagerly built instance forwards each record's tag and JSON form to ReportDispatcher's
 * queue, doing no filtering itself.
 */
package gsdk.library.wrapper_apm;

/**
 * The hub's handler of MonitorDispatcher: each valid record goes to the report queue.
 */
public class ApmMonitorHandler implements MonitorableHandler {
    private static final ApmMonitorHandler INSTANCE = new ApmMonitorHandler();

    public static ApmMonitorHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(Monitorable monitorable) {
        ReportDispatcher.getInstance().add(monitorable.getTag(), monitorable.toJson());
    }
}

/*
 * Every task passes the same name, "apm-task", to TaskItem; only the start time differs between
 * instances.
 */
package gsdk.library.wrapper_apm;

/**
 * A task of the hub, carrying the time its work was asked for (0 when not known).
 */
public abstract class ApmTask extends TaskItem {
    private final long startTimeMillis;

    protected ApmTask(long startTimeMillis) {
        super("apm-task");
        this.startTimeMillis = startTimeMillis;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }
}

/*
 * One shared gate that forwards Event records to ApmMonitor as common logs of their own type.
 */
package gsdk.library.wrapper_apm;

/**
 * Where the monitor's tools report their records: each goes to the monitor as a common log of its
 * type (ApmMonitor.monitorCommonLog), and from there into the reports; a record without type or data
 * is dropped.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void report(Event event) {
        // A record without type or data is dropped silently, so neither null reaches ApmMonitor.
        if (event == null || event.getType() == null || event.getData() == null) {
            return;
        }
        ApmMonitor.monitorCommonLog(event.getType(), event.getData());
    }
}

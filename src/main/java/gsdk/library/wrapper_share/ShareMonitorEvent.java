/*
 * Holds one monitor report whose values are all set once in the constructor. The fields are final,
 * so an event never changes after it is made.
 */
package gsdk.library.wrapper_share;

import org.json.JSONObject;

/**
 * A monitor event of the share library: getServiceName() its service, getStatus() its status, getCategory() and
 * getMetric() its category and metric, getEventJson() its own JSON (null: the event config builds one from category and metric).
 */
public class ShareMonitorEvent {
    private final String service;
    private final int status;
    private final JSONObject category;
    private final JSONObject metric;

    public ShareMonitorEvent(String service, int status, JSONObject category, JSONObject metric) {
        this.service = service;
        this.status = status;
        this.category = category;
        this.metric = metric;
    }

    /**
     * Always null in this class; a subclass can override it to supply a ready JSON of its own.
     */
    public JSONObject getEventJson() {
        return null;
    }

    public String getServiceName() {
        return service;
    }

    public JSONObject getCategory() {
        return category;
    }

    public JSONObject getMetric() {
        return metric;
    }

    public int getStatus() {
        return status;
    }
}

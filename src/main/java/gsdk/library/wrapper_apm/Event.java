/*
 * Immutable pair of a log type and its JSON data, the unit that EventCenter forwards to the
 * monitor.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/** A record of the monitor's tools: its log type ("tracer", "tracer_span", ...) and its data. */
public class Event {
    private final String type;
    private final JSONObject data;

    public Event(String type, JSONObject data) {
        this.type = type;
        // The data object is stored as given, so later changes to it show to every reader.
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}

package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * Like SimpleEventReporter, but each event also carries a name.
 */
public interface EventReporter2 {
    /**
     * Report APM event
     *
     * @param type Event type
     * @param name Event name
     * @param data Event data
     */
    void reportEvent(String type, String name, JSONObject data);
}

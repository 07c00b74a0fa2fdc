package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * APM event reporter
 */
public interface SimpleEventReporter {

    /**
     * Report APM event
     *
     * @param type Event type
     * @param data Event data
     */
    void reportEvent(String type, JSONObject data);
}

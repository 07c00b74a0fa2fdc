/*
 * EventReporter extends this so that registration events can reach the event log.
 */
package gsdk.library.wrapper_applog;

import org.json.JSONObject;

/**
 * Receives the events that device registration reports about itself (name and parameters, in the
 * form of a v3 event).
 */
public interface EventListener {
    void onEvent(String event, JSONObject params);
}

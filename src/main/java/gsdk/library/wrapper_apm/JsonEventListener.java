/*
 * Callback receiving a named event with an fpsTrack string and JSON body.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

public interface JsonEventListener {
    void onEvent(String eventName, String fpsTrack, JSONObject jsonObject);
}

/*
 * Callback that receives an app id with a device id, and named events with JSON payloads.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

public interface AppLogListener {
    void setAppLogInfo(long aid, String deviceId);
    void onEvent(String key, JSONObject value);
}

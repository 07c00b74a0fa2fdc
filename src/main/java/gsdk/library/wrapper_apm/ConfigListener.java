/*
 * Callback receiving each config JSON together with its current flag.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

public interface ConfigListener {
    void onConfigChanged(JSONObject jsonObject, boolean current);
}

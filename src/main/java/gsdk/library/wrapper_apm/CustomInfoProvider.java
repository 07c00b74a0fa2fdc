/*
 * Merges two parts of the current ApmContext config into a new object on each call, so callers may
 * change the result freely.
 */
package gsdk.library.wrapper_apm;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's custom info for a record: the monitor config's custom info and custom params (as in the
 * reports' header), in a new object; empty before ApmHub.init.
 */
public final class CustomInfoProvider {
    private static final CustomInfoProvider INSTANCE = new CustomInfoProvider();

    private CustomInfoProvider() {
    }

    public static CustomInfoProvider getInstance() {
        return INSTANCE;
    }

    public JSONObject getCustomInfo() {
        JSONObject custom = new JSONObject();
        BaseApmConfig config = ApmContext.getConfig();
        // No config yet gives an empty object, not null.
        if (config == null) {
            return custom;
        }
        // A JSONException stops the copy and returns whatever keys were copied before it.
        try {
            JSONObject info = config.getCustomInfo();
            if (info != null) {
                for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    custom.put(key, info.opt(key));
                }
            }
            // Params are copied after the info, so a key present in both ends with the param's
            // string value.
            Map<String, String> params = config.getCustomParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    custom.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException ignored) {
        }
        return custom;
    }
}

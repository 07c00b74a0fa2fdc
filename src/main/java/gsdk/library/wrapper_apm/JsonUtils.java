/*
 * Copies a JSONObject's top-level entries into a new HashMap.
 */
package gsdk.library.wrapper_apm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** JSON helpers of the monitor's tools. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The object's top-level entries as a map (nested values stay as they are); null gives an empty map. */
    public static Map<String, Object> convert(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt returns values as stored, so nested JSONObject and JSONArray values stay
                // org.json types and JSONObject.NULL stays that sentinel, not Java null.
                map.put(key, json.opt(key));
            }
        }
        return map;
    }
}

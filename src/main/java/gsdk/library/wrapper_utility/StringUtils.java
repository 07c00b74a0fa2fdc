/*
 * Converts between a Map of strings and JSON object text. fromMap writes null values as JSON null
 * and toMap reads them back as null, so a map's keys and null values survive the round trip.
 */
package gsdk.library.wrapper_utility;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text helpers of the SDK libraries. A map is kept as text in the form of a JSON object of
 * strings (fromMap, toMap).
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The map as JSON object text; null keys are left out.
     */
    public static String fromMap(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    try {
                        // A null value is stored as JSONObject.NULL so its key still appears in
                        // the text, e.g. {"a":null}.
                        json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return json.toString();
    }

    /**
     * Puts the entries of the JSON object text into the map, each value as text.
     *
     * @throws JSONException when the text is not a JSON object
     */
    public static void toMap(String text, Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject(text);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // isNull is checked first so a JSON null comes back as a Java null rather than as
            // text; optString turns every other value, numbers included, into a string.
            map.put(key, json.isNull(key) ? null : json.optString(key));
        }
    }
}

/*
 * Wraps a JSON array with its log type in a marked object, and unwraps such an object back into a
 * list of its elements.
 */
package gsdk.library.wrapper_apm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WrapperJsonUtils {


    public static final String KEY_ARRAY_DATA = "wrapper_array_data";
    private static final String KEY_TYPE_DESCRIPTION = "wrapper_type_description";

    private final static int TYPE_ARRAY = 1;

    /**
     * For example wrap("x", [a, b]) returns {"wrapper_array_data": [a, b], "log_type": "x",
     * "wrapper_type_description": 1}.
     */
    public static JSONObject wrap(String logType, JSONArray data) {
        try {
            JSONObject json = new JSONObject()
                    .put(KEY_ARRAY_DATA, data);
            json.put("log_type", logType);
            json.put(KEY_TYPE_DESCRIPTION, TYPE_ARRAY);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Object> unwrap(JSONObject json) {
        if (json == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        int typeDescription = json.optInt(KEY_TYPE_DESCRIPTION, -1);
        // Any object without the marker 1 is passed through as a one-element list holding the
        // object itself.
        if (typeDescription != TYPE_ARRAY) {
            result.add(json);
            return result;
        }
        JSONArray jsonArray = json.optJSONArray(KEY_ARRAY_DATA);
        if (jsonArray == null) {
            // A marked object lacking the array gives null, unlike the single-element result
            // above.
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                result.add(jsonArray.get(i));
            } catch (Exception e) {
            }
        }
        return result;
    }
}

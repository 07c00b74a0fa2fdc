/*
 * Lets a JSON array travel where a JSON object is expected by storing it under one fixed key;
 * unwrap reads it back.
 */
package gsdk.library.wrapper_apm;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将JSONArray封装为JSONObject
 */
public class JsonArrayWrapper {

    private static final String ARRAY_KEY = "wrapper_array_data";

    /**
     * SneakyThrows rethrows the checked JSONException from put without declaring it.
     */
    @SneakyThrows
    public static JSONObject wrap(JSONArray array) {
        return new JSONObject().put(ARRAY_KEY, array);
    }

    /**
     * Returns null for a null object, or when the key is missing or holds no array.
     */
    public static JSONArray unwrap(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        return obj.optJSONArray(ARRAY_KEY);
    }
}

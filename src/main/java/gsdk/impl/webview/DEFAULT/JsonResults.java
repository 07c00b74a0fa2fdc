/*
 * Static helpers that build small JSONObjects: one holding an integer status, an empty one, and
 * one wrapping another object under the "extra" key.
 */
package gsdk.impl.webview.DEFAULT;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResults {
    public JsonResults() {
    }

    public static JSONObject createStatusObject(int status) {
        JSONObject result = new JSONObject();

        // A JSONException is printed, not thrown, so callers always receive an object.
        try {
            result.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static JSONObject createEmptyObject() {
        return new JSONObject();
    }

    public static JSONObject wrapExtra(JSONObject extra) {
        JSONObject result = new JSONObject();

        try {
            // A null extra leaves the result empty, because putting null removes the key.
            result.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}

/*
 * Static helpers that build the JSON objects that bridge methods answer with: add puts one entry,
 * answer wraps a single value, and error turns an SDK error, or its absence, into a
 * code-and-message result.
 */
package com.bytedance.ttgame.framework.gbridge.module;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge module, with the helpers that its methods use to fill a result object. */
public interface BaseModule extends IBridgeModule {

    /** Puts value under key, ignoring a JSONException (a non-finite number or a null key). */
    static void add(JSONObject json, String key, Object value) {
        // Catching here lets callers make several puts without each handling the checked
        // exception; a failed put leaves the key unset.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** {key: value}, a sync method's answer of one value (no key when the value is null). */
    static JSONObject answer(String key, Object value) {
        JSONObject answer = new JSONObject();
        add(answer, key, value);
        return answer;
    }

    /** {code, message} of the error, with the extra code and message of a failure; none is success. */
    static JSONObject error(GSDKError error) {
        JSONObject answer = new JSONObject();
        add(answer, "code", error == null ? 0 : error.getCode());
        add(answer, "message", error == null ? "success" : error.getMessage());
        // A code of 0 counts as success even with an error object, so that answer carries its
        // message but no extra fields; a null error gives {code: 0, message: success}.
        if (error != null && error.getCode() != 0) {
            add(answer, "extraErrorCode", error.getExtraErrorCode());
            add(answer, "extraErrorMessage", error.getExtraErrorMessage());
        }
        return answer;
    }
}

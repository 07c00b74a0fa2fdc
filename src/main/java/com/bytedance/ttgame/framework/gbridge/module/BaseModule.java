package com.bytedance.ttgame.framework.gbridge.module;

import com.bytedance.ttgame.framework.gbridge.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge module, with the helper that its methods use to fill a result object. */
public interface BaseModule extends IBridgeModule {

    /** Puts value under key, ignoring a JSONException (a non-finite number or a null key). */
    static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

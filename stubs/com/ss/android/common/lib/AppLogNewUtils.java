package com.ss.android.common.lib;

import com.ss.android.common.applog.ApplogServiceImpl;

import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's v3 event entry point, which is not served: it hands each event to the
 * SDK's event log (AppLogManager) as a v3 event, on a copy of the parameters marked with
 * "_event_v3": 1. Events logged before the event log is set up wait in ApplogServiceImpl.
 */
public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        if (event == null || event.isEmpty()) {
            return;
        }
        JSONObject copy;
        try {
            copy = params != null ? new JSONObject(params.toString()) : new JSONObject();
            copy.put("_event_v3", 1);
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        if (ApplogServiceImpl.cache(event, copy)) {
            return;
        }
        AppLogManager.onEvent(null, "event_v3", event, null, 0L, 0L, false, copy);
    }
}

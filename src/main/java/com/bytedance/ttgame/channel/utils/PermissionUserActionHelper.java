/*
 * Builds and sends the two permission events. The game info is a volatile static shared by all
 * callers: setGameInfo keeps a copy in memory and in preferences. Each event method starts from a
 * fresh copy of that info, reloading it from preferences when memory is empty after a restart,
 * then adds its own fields and passes the result to the main service's sendLog. Nothing is sent
 * when that service is not registered.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The player's answers to the runtime permission requests, in the event log: each request
 * ("permission_request", the permissions asked for) and its outcome ("permission_result", the
 * permissions granted and denied). Both events carry the game's info (role, server, ...) that the
 * game last set with setGameInfo; it is kept between runs.
 */
public class PermissionUserActionHelper {
    private static final String TAG = "gsdk_permission";
    static final String SP_GAME_INFO = "permission_game_info";
    static final String EVENT_REQUEST = "permission_request";
    static final String EVENT_RESULT = "permission_result";

    /**
     * Null until setGameInfo runs or a stored value is first loaded; volatile so a copy published
     * on one thread is seen whole by the event methods on another.
     */
    private static volatile JSONObject gameInfo;

    public static void setGameInfo(Context context, JSONObject obj) {
        // Copied before publishing, so later changes to the caller's object do not reach the
        // events. The copy is shallow: nested objects and arrays stay shared, since org.json's opt
        // returns the stored value itself. A null obj gives an empty copy.
        JSONObject copy = copy(obj);
        gameInfo = copy;
        if (context != null) {
            // An empty copy, from a null or empty obj, is stored as null rather than as "{}"; with
            // a null context only the in-memory value changes.
            SpUtil.setSharedPreferences(SP_GAME_INFO, copy.length() == 0 ? null : copy.toString(), context);
        }
    }

    /** The permissions of a request that the system asks the player for. */
    public static void onPermissionRequest(Context context, String[] asked) {
        JSONObject params = withGameInfo(context);
        put(params, "permissions", TextUtils.join(",", asked));
        send(EVENT_REQUEST, params);
    }

    /** The player's answer to a request. */
    public static void onPermissionResult(Context context, String[] permissions, int[] grantResults) {
        StringBuilder granted = new StringBuilder();
        StringBuilder denied = new StringBuilder();
        // Pairs permissions with grantResults by index. A permission with no result, because
        // grantResults is shorter, counts as denied. Example: CAMERA and RECORD_AUDIO with results
        // [PERMISSION_GRANTED] give granted "CAMERA" and denied "RECORD_AUDIO".
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            StringBuilder into = ok ? granted : denied;
            // A comma goes only between items, so a side with no permissions is sent as an empty
            // string.
            if (into.length() > 0) {
                into.append(',');
            }
            into.append(permissions[i]);
        }
        JSONObject params = withGameInfo(context);
        put(params, "granted", granted.toString());
        put(params, "denied", denied.toString());
        send(EVENT_RESULT, params);
    }

    private static JSONObject withGameInfo(Context context) {
        JSONObject info = gameInfo;
        // Memory wins; preferences are read only when nothing is in memory, and a parsed value is
        // cached so later calls skip the read. A stored value that fails to parse is logged, and
        // the event goes out without game info.
        if (info == null && context != null) {
            String stored = SpUtil.getSharedPreferences(SP_GAME_INFO, context);
            if (!TextUtils.isEmpty(stored)) {
                try {
                    info = new JSONObject(stored);
                    gameInfo = info;
                } catch (JSONException e) {
                    Timber.tag(TAG).w(e);
                }
            }
        }
        // Always a new object, so the fields each event adds never land in the shared gameInfo.
        return copy(info);
    }

    /**
     * Never returns null: a null obj yields an empty object.
     */
    private static JSONObject copy(JSONObject obj) {
        JSONObject copy = new JSONObject();
        if (obj == null) {
            return copy;
        }
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(copy, key, obj.opt(key));
        }
        return copy;
    }

    /**
     * A failing put, such as a null key or a non-finite number, is logged and skipped, so one bad
     * field does not stop the event.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
    }

    private static void send(String event, JSONObject params) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Without the main internal service the event is dropped without notice.
        if (service != null) {
            service.sendLog(event, params);
        }
    }
}

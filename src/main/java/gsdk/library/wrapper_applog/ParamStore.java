/*
 * Static holder that the host's setters write to and the register flow reads from: fill() copies
 * the user values into each header, and getEngine() and isAsync() are read elsewhere in that flow.
 * All fields are volatile and set independently. Nothing here is persisted except the anonymous
 * id, so the other values last for the process only.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The user-side values that go into each register request: user type, user unique id, custom
 * value, region and the host's AppConfigSource (for session, user and region when set there).
 * setAsync(boolean) chooses whether a register round runs on its own thread (true) or on the caller's.
 * getAnonymousId(Context) gives the anonymous id, a random UUID kept for the life of the install.
 */
final class ParamStore {

    private static volatile AppConfigSource source;
    private static volatile RegisterEngine engine;
    /**
     * 0 counts as unset: fill() writes user_type only when it is nonzero.
     */
    private static volatile int userType;
    private static volatile String userUniqueId;
    private static volatile String custom;
    private static volatile String region;
    /**
     * Defaults to true; RegisterManager.initHandler overwrites it, and getHandler reads it when it
     * first builds the handler.
     */
    private static volatile boolean async = true;

    private ParamStore() {
    }

    static void setConfigSource(AppConfigSource appConfigSource) {
        source = appConfigSource;
    }

    static void setEngine(RegisterEngine registerEngine) {
        engine = registerEngine;
    }

    static void setUserType(int type) {
        userType = type;
    }

    static void setAsync(boolean value) {
        async = value;
    }

    static void setRegion(String value) {
        region = value;
    }

    static void setUserUniqueId(String value) {
        userUniqueId = value;
    }

    static void setCustomParam(String value) {
        custom = value;
    }

    /**
     * Synchronized so that two first calls in one process cannot each create and store a different
     * UUID. RequestBus.clearStoredIds removes only openudid from the same file, so this id stays.
     */
    static synchronized String getAnonymousId(Context context) {
        android.content.SharedPreferences prefs = SharedPrefs.getUdidPrefs(context);
        String id = prefs.getString("anonymous_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("anonymous_id", id).apply();
        }
        return id;
    }

    static boolean isAsync() {
        return async;
    }

    static RegisterEngine getEngine() {
        return engine;
    }

    /**
     * Puts the user-side values into a register header; a value set here wins over the source's.
     */
    static void fill(org.json.JSONObject header) throws org.json.JSONException {
        AppConfigSource s = source;
        // Example: a region set here wins even when the source gives another; with region null the
        // source's region is used, and an empty result writes no region at all.
        String reg = region != null ? region : (s != null ? s.getRegion() : null);
        if (!TextUtils.isEmpty(reg)) {
            header.put("region", reg);
        }
        if (userType != 0) {
            header.put("user_type", userType);
        }
        if (!TextUtils.isEmpty(userUniqueId)) {
            header.put("user_unique_id", userUniqueId);
        }
        if (!TextUtils.isEmpty(custom)) {
            header.put("custom_param", custom);
        }
        if (s != null && !TextUtils.isEmpty(s.getUserId())) {
            header.put("user_id", s.getUserId());
        }
        if (s != null && !TextUtils.isEmpty(s.getSessionId())) {
            header.put("session_id", s.getSessionId());
        }
    }
}

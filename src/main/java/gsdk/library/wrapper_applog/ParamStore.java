package gsdk.library.wrapper_applog;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The user-side values that go into each register request: user type, user unique id, custom
 * value, region and the host's AppConfigSource (for session, user and region when set there).
 * b(boolean) chooses whether a register round runs on its own thread (true) or on the caller's.
 * a(Context) gives the anonymous id, a random UUID kept for the life of the install.
 */
final class ParamStore {

    private static volatile AppConfigSource source;
    private static volatile RegisterEngine engine;
    private static volatile int userType;
    private static volatile String userUniqueId;
    private static volatile String custom;
    private static volatile String region;
    private static volatile boolean async = true;

    private ParamStore() {
    }

    static void a(AppConfigSource appConfigSource) {
        source = appConfigSource;
    }

    static void a(RegisterEngine registerEngine) {
        engine = registerEngine;
    }

    static void a(int type) {
        userType = type;
    }

    static void b(boolean value) {
        async = value;
    }

    static void c(String value) {
        region = value;
    }

    static void d(String value) {
        userUniqueId = value;
    }

    static void e(String value) {
        custom = value;
    }

    static synchronized String a(Context context) {
        android.content.SharedPreferences prefs = SharedPrefs.c(context);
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

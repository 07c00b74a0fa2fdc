package com.bytedance.gameprotect;

import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game-protect library's native bridge (obfuscated name kept), which is not served
 * here; there is no native part. It keeps what the SDK tells it: the environment info by key
 * (a(int, String)) and the answers of the HTTP requests it made (a(long, String, String) and
 * a(long, String)). Applying the config (the six-argument a) starts protection, which here is the
 * emulator check: done on a worker thread from the device's build properties (an emulator's
 * hardware, product or fingerprint), its answer handed, as the native library does, to the SDK's
 * gsdk.impl.main.DEFAULT.EmulatorResultDispatcher.dispatchResult(1, state, kind): state 2 for an
 * emulator (kind: the property that gave it away), 1 for a device. a() is the library's state as
 * JSON (the crash-dump info); b() notes a native crash.
 */
public final class IlIlllIiI {
    private static final String TAG = "gameprotect";
    private static final String DISPATCHER = "gsdk.impl.main.DEFAULT.EmulatorResultDispatcher";
    private static final String[] EMULATOR_MARKS = {"goldfish", "ranchu", "vbox86", "generic", "emulator",
            "sdk_gphone", "google_sdk", "robolectric", "genymotion", "nox", "bluestacks"};

    private static final Map<Integer, String> INFO = new ConcurrentHashMap<>();
    private static final Map<Long, String> ANSWERS = new ConcurrentHashMap<>();
    private static volatile String config;
    private static volatile int nativeCrashes;

    private IlIlllIiI() {
    }

    /** Environment info: key -> value. */
    public static void a(int key, String value) {
        if (value != null) {
            INFO.put(key, value);
        }
    }

    /** Applies the config and starts protection. */
    public static void a(String appId, String productFlavor, String region, boolean isSandbox,
                         boolean usePacketChannel, boolean debug) {
        config = "app_id=" + appId + " flavor=" + productFlavor + " region=" + region + " sandbox=" + isSandbox
                + " packet_channel=" + usePacketChannel + " debug=" + debug;
        Log.d(TAG, "config " + config);
        new Thread(IlIlllIiI::checkEmulator, "gameprotect-emulator").start();
    }

    /** The answer of HTTP request callId. */
    public static void a(long callId, String status, String body) {
        ANSWERS.put(callId, status + " " + (body == null ? "" : body.length() + " chars"));
    }

    /** The failure of HTTP request callId. */
    public static void a(long callId, String error) {
        ANSWERS.put(callId, "failed " + error);
    }

    /** The library's state as JSON. */
    public static String a() {
        JSONObject dump = new JSONObject();
        try {
            dump.put("config", config);
            dump.put("info", new JSONObject(new TreeMap<>(stringKeys(INFO))));
            dump.put("answers", ANSWERS.size());
            dump.put("native_crashes", nativeCrashes);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return dump.toString();
    }

    /** A native crash happened. */
    public static void b() {
        nativeCrashes++;
    }

    private static Map<String, String> stringKeys(Map<Integer, String> map) {
        Map<String, String> result = new TreeMap<>();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    private static void checkEmulator() {
        String kind = null;
        String[] properties = {Build.HARDWARE, Build.PRODUCT, Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER};
        for (String property : properties) {
            String lower = property == null ? "" : property.toLowerCase(Locale.ROOT);
            for (String mark : EMULATOR_MARKS) {
                if (lower.contains(mark)) {
                    kind = mark;
                    break;
                }
            }
            if (kind != null) {
                break;
            }
        }
        int state = kind != null ? 2 : 1;
        try {
            Method dispatch = Class.forName(DISPATCHER).getMethod("dispatchResult", int.class, int.class, String.class);
            dispatch.invoke(null, 1, state, kind != null ? kind : "");
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "emulator result not delivered", e);
        }
    }
}

/*
 * Stores the registered apps' JSON and the connected flag of the long connections in one private
 * SharedPreferences file, reached through a single instance made on first use. Writes use apply,
 * so they land in memory at once and on disk later, and a read right after a write sees the new
 * value.
 */
package gsdk.library.wrapper_net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The long connections' preferences: the registered apps (as JSON) and whether a connection is
 * wanted (some channel is connected or connecting), which ConnectivityReceiver reads.
 */
public class PrefsHelper {
    private static final String NAME = "wschannel_prefs";
    private static final String KEY_APPS = "apps";
    private static final String KEY_CONNECTED = "connected";
    /**
     * Volatile so that the double-checked lock in getInstance hands every thread a fully built
     * instance.
     */
    private static volatile PrefsHelper instance;

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // Keeps the application context's preferences, so the context of whoever called first is
        // not held.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public String getAppsJson() {
        return prefs.getString(KEY_APPS, "");
    }

    public void saveAppsJson(String json) {
        prefs.edit().putString(KEY_APPS, json).apply();
    }

    public boolean isConnected() {
        return prefs.getBoolean(KEY_CONNECTED, false);
    }

    public void setConnected(boolean connected) {
        prefs.edit().putBoolean(KEY_CONNECTED, connected).apply();
    }
}

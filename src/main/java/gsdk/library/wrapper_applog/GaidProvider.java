/*
 * fetchGaid tries the live value first and refreshes the stored copy when that works. Every
 * failure, from a missing class to an exception thrown inside the services, ends in the stored
 * copy instead.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Method;

/**
 * The Google advertising id and its limit-tracking flag, from Google Play services when the app
 * carries them (looked up by name, since they are optional). The last value read is kept in
 * SharedPrefs.getIdsPrefs() ("google_aid", "gaid_limited") and given when the services are absent or fail;
 * null when there is none.
 */
final class GaidProvider {

    private GaidProvider() {
    }

    static Pair<String, Boolean> fetchGaid(Context context) {
        SharedPreferences prefs = SharedPrefs.getIdsPrefs(context);
        try {
            // Reflection keeps the app working without Play services: a missing class or method
            // throws and lands in the catch below.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            if (info != null) {
                Method getId = info.getClass().getMethod("getId");
                Method isLimited = info.getClass().getMethod("isLimitAdTrackingEnabled");
                String id = (String) getId.invoke(info);
                boolean limited = (Boolean) isLimited.invoke(info);
                // An empty id is neither stored nor returned, so it never overwrites a good stored
                // value.
                if (!TextUtils.isEmpty(id)) {
                    prefs.edit().putString("google_aid", id).putBoolean("gaid_limited", limited).apply();
                    return new Pair<>(id, limited);
                }
            }
        } catch (Throwable t) {
        }
        String stored = prefs.getString("google_aid", null);
        // The limit flag reads as false if it was never stored.
        return TextUtils.isEmpty(stored) ? null : new Pair<>(stored, prefs.getBoolean("gaid_limited", false));
    }
}

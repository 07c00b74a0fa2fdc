package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Files of device registration: a() keeps device_id, install_id, clientudid and device_token, c()
 * keeps openudid. a(boolean) turns persisting of the ids on or off.
 */
final class SharedPrefs {

    private static final String IDS_FILE = "device_register_ids";
    private static final String UDID_FILE = "device_register_udid";
    private static volatile boolean storageEnabled = true;

    private SharedPrefs() {
    }

    static void a(boolean enabled) {
        storageEnabled = enabled;
    }

    static boolean isStorageEnabled() {
        return storageEnabled;
    }

    static String a() {
        return IDS_FILE;
    }

    static String c() {
        return UDID_FILE;
    }

    static SharedPreferences a(Context context) {
        return context.getSharedPreferences(IDS_FILE, Context.MODE_PRIVATE);
    }

    static SharedPreferences c(Context context) {
        return context.getSharedPreferences(UDID_FILE, Context.MODE_PRIVATE);
    }
}

/*
 * Hands out the two private preference files by fixed name and holds one process-wide switch. The
 * switch is only stored here: getIdsPrefs and getUdidPrefs return their files whatever it says, so
 * readers must check isStorageEnabled themselves.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Files of device registration: getIdsPrefs() keeps device_id, install_id, clientudid and device_token, getUdidPrefs()
 * keeps openudid. setStorageEnabled(boolean) turns persisting of the ids on or off.
 */
final class SharedPrefs {

    private static final String IDS_FILE = "device_register_ids";
    private static final String UDID_FILE = "device_register_udid";
    /**
     * Volatile, so a change made on one thread is seen by the others. It reads true until
     * setStorageEnabled(false) is called.
     */
    private static volatile boolean storageEnabled = true;

    private SharedPrefs() {
    }

    static void setStorageEnabled(boolean enabled) {
        storageEnabled = enabled;
    }

    static boolean isStorageEnabled() {
        return storageEnabled;
    }

    /**
     * Returns the same name that getIdsPrefs opens, for code that needs the file by name.
     */
    static String getIdsFileName() {
        return IDS_FILE;
    }

    static String getUdidFileName() {
        return UDID_FILE;
    }

    static SharedPreferences getIdsPrefs(Context context) {
        return context.getSharedPreferences(IDS_FILE, Context.MODE_PRIVATE);
    }

    static SharedPreferences getUdidPrefs(Context context) {
        return context.getSharedPreferences(UDID_FILE, Context.MODE_PRIVATE);
    }
}

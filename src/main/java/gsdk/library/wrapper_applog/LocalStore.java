/*
 * Reads and writes the log's ids in two preference files. getOpenUdid and getClientUdid return
 * null until ensureLocalIds has run. ensureLocalIds keeps a stored id and creates one only when
 * none is stored. The server-given ids are read from preferences on every call, and saveIds writes
 * them together.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * The stored ids: device_id, install_id, clientudid and device_token in SharedPrefs.getIdsPrefs(), openudid
 * in SharedPrefs.getUdidPrefs(). ensureLocalIds(context) makes sure the two local ids exist: openudid is the Android id
 * when it looks usable, else random; clientudid is a random UUID. While storage is off
 * (SharedPrefs.setStorageEnabled(false)) nothing is written, and the ids last only as long as the process.
 */
final class LocalStore {

    private static volatile String openUdid;
    private static volatile String clientUdid;

    private LocalStore() {
    }

    /**
     * Synchronized so that two threads starting at once cannot each create, and store, a different
     * id.
     */
    static synchronized void ensureLocalIds(Context context) {
        SharedPreferences udid = SharedPrefs.getUdidPrefs(context);
        String open = udid.getString("openudid", null);
        // An empty stored value counts as missing, so a new id is made.
        if (TextUtils.isEmpty(open)) {
            open = newOpenUdid(context);
            // With storage off, the new id lives only in the field below, so a later process
            // creates a different one.
            if (SharedPrefs.isStorageEnabled()) {
                udid.edit().putString("openudid", open).apply();
            }
        }
        openUdid = open;
        SharedPreferences ids = SharedPrefs.getIdsPrefs(context);
        String client = ids.getString("clientudid", null);
        if (TextUtils.isEmpty(client)) {
            client = UUID.randomUUID().toString();
            if (SharedPrefs.isStorageEnabled()) {
                ids.edit().putString("clientudid", client).apply();
            }
        }
        clientUdid = client;
    }

    static String getOpenUdid() {
        return openUdid;
    }

    static String getClientUdid() {
        return clientUdid;
    }

    static String getDeviceId(Context context) {
        // Returns "" rather than null when no device id was saved.
        return SharedPrefs.getIdsPrefs(context).getString("device_id", "");
    }

    static String getInstallId(Context context) {
        return SharedPrefs.getIdsPrefs(context).getString("install_id", "");
    }

    static boolean hasIds(Context context) {
        // Both ids are needed: a device id that isBadDeviceId rejects, such as "0", or an empty
        // install id makes this false.
        return !NetworkClient.isBadDeviceId(getDeviceId(context)) && !TextUtils.isEmpty(getInstallId(context));
    }

    /**
     * commit() so another process reading the file right after sees the new ids.
     */
    static void saveIds(Context context, String deviceId, String installId, String deviceToken) {
        // With storage off, the server's ids are dropped and hasIds stays false.
        if (!SharedPrefs.isStorageEnabled()) {
            return;
        }
        SharedPreferences.Editor editor = SharedPrefs.getIdsPrefs(context).edit()
                .putString("device_id", deviceId)
                .putString("install_id", installId);
        // An empty token leaves the device_token stored earlier in place.
        if (!TextUtils.isEmpty(deviceToken)) {
            editor.putString("device_token", deviceToken);
        }
        editor.commit();
    }

    private static String newOpenUdid(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android id is used only when it has at least 13 characters and is not one fixed
            // rejected value; any exception while reading it falls through to a random id.
            if (androidId != null && androidId.length() >= 13 && !"9774d56d682e549c".equals(androidId)) {
                // Locale.US keeps the lowercase conversion independent of the device language.
                return androidId.toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }
        // Fallback: a random UUID with its dashes removed, cut to its first 16 hex characters.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}

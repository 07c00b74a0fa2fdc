/*
 * Answers three questions from platform sources: an id that prefers the event log's server device
 * id, a name from Build, and a phone or tablet type from the screen's size class.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import gsdk.library.wrapper_applog.TeaAgent;

/**
 * The device facts that the game-protect SDK hands its library.
 */
public final class DeviceInfoProvider {
    /** getDeviceType: a phone. */
    public static final int TYPE_PHONE = 1;
    /** getDeviceType: a tablet (a large or extra large screen). */
    public static final int TYPE_TABLET = 2;

    private DeviceInfoProvider() {
    }

    /** The SDK's device id once the device is registered, before that the Android id. */
    public static String getDeviceId(Context context) {
        String did = TeaAgent.getServerDeviceId();
        // A null or empty server id falls back to the Android id, so the returned id can differ
        // between calls.
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Manufacturer and model. */
    public static String getDeviceName(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    public static int getDeviceType(Context context) {
        // Example: a large (3) or extra large (4) size class gives TYPE_TABLET, while small (1),
        // normal (2) or an undefined size (0) give TYPE_PHONE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? TYPE_TABLET : TYPE_PHONE;
    }
}

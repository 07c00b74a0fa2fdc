/*
 * Reads the PANGOLIN_CHANNEL meta-data of the running application and returns it as a string. A
 * null context, a missing key or any failure gives an empty string.
 */
package gsdk.library.wrapper_pangolinsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel of a build distributed through the pangolin network: the application's
 * "PANGOLIN_CHANNEL" meta-data in the manifest, or "" for other builds. get(context) reads it.
 */
public final class PangolinChannel {

    private static final String META_KEY = "PANGOLIN_CHANNEL";

    private PangolinChannel() {
    }

    public static String get(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta != null ? meta.get(META_KEY) : null;
            // String.valueOf also turns a meta-data value that Android stored as a number or
            // boolean into text.
            return value != null ? String.valueOf(value) : "";
        } catch (Exception e) {
            return "";
        }
    }
}

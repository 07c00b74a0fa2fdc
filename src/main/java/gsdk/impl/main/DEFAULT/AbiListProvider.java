/*
 * Joins Build.SUPPORTED_ABIS with commas and no spaces, keeping the platform's order; two ABIs a
 * and b give "a,b".
 */
package gsdk.impl.main.DEFAULT;

import android.os.Build;
import android.text.TextUtils;

/**
 * The ABIs that the device supports, most preferred first, as a comma-separated list.
 */
public final class AbiListProvider {
    private AbiListProvider() {
    }

    public static String getAbiList() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}

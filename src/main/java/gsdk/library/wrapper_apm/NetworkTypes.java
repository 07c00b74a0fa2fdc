/*
 * Classifies the device's active connection as a NetworkUtils.NetworkType and turns it into a
 * short lowercase name such as "wifi" or "4g". detectNetworkType reads ConnectivityManager's
 * active network and, for cellular, TelephonyManager's network type. toTypeName maps that enum to
 * a string, giving "" for NONE or any unlisted value. isWifi applies this to the global context,
 * and isNetworkAvailable repeats only the availability checks.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import gsdk.library.wrapper_utility.NetworkUtils;

public final class NetworkTypes {
    private NetworkTypes() {
    }

    public static boolean isWifi() {
        return "wifi".equals(getNetworkTypeName(NpthGlobals.getContext()));
    }

    public static String getNetworkTypeName(Context context) {
        return toTypeName(detectNetworkType(context));
    }

    /**
     * A null networkType makes the switch throw NullPointerException, which is caught here so the
     * result is "".
     */
    private static String toTypeName(NetworkUtils.NetworkType networkType) {
        String str = "";
        try {
            switch (networkType) {
                case WIFI:
                    return "wifi";
                case MOBILE_2G:
                    return "2g";
                case MOBILE_3G:
                    return "3g";
                case MOBILE_4G:
                    return "4g";
                case MOBILE_5G:
                    return "5g";
                case MOBILE:
                    return "mobile";
                default:
                    return str;
            }
        } catch (Exception e) {
            return str;
        }
    }

    private static NetworkUtils.NetworkType detectNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return NetworkUtils.NetworkType.NONE;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return NetworkUtils.NetworkType.NONE;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE; any other type, for
            // example ethernet, is reported as generic MOBILE.
            int type = activeNetworkInfo.getType();
            if (1 == type) {
                return NetworkUtils.NetworkType.WIFI;
            }
            if (type != 0) {
                return NetworkUtils.NetworkType.MOBILE;
            }
            // Only cellular connections reach this switch; unlisted codes, including the 2G ones,
            // fall to default and become MOBILE, while 13 (LTE) gives MOBILE_4G and 20 (NR) gives
            // MOBILE_5G.
            switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return NetworkUtils.NetworkType.MOBILE_3G;
                case 13:
                    return NetworkUtils.NetworkType.MOBILE_4G;
                default:
                    return NetworkUtils.NetworkType.MOBILE;
                case 20:
                    return NetworkUtils.NetworkType.MOBILE_5G;
            }
        } catch (Throwable th) {
            // Any throwable, such as from a null Context or TelephonyManager, is reported as
            // MOBILE rather than NONE.
            return NetworkUtils.NetworkType.MOBILE;
        }
    }

    /**
     * Runs the same first checks as detectNetworkType but catches only Exception and answers false
     * on failure, so it can disagree with getNetworkTypeName, which reports "mobile" when
     * detection throws.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

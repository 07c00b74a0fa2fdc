/*
 * Reads the active network from ConnectivityManager to tell whether it is usable and what kind it
 * is, using TelephonyManager to refine cellular links. getNetworkStatus merges both answers into
 * one integer code. Errors are swallowed: availability falls back to false, and the type falls
 * back to MOBILE.
 */
package gsdk.library.wrapper_net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态的工具类
 */
public class NetworkUtils {
    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * Codes do not rank speed: WIFI is 4 while MOBILE_4G is 5.
         */
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);
        final int code;
        NetworkType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 判断当前的网络是否有用，通过 ConnectivityManager 管理类
     * @param context 上下文
     * @return true 是有用，false 无用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when there is no active network or any call throws.
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                result = netInfo.isAvailable();
            }
        } catch (Exception exception) {

        }

        return result;
    }

    /**
     * 获取当前网络类型，通过 ConnectivityManager 和 TelephonyManager 管理类
     * @param context 上下文
     * @return NONE MOBILE MOBILE_3G MOBILE_4G WIFI 枚举类型
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType netType = NetworkType.NONE;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            // A network that exists but is not available counts as NONE.
            if (netInfo != null && netInfo.isAvailable()) {
                int netType0 = netInfo.getType();
                if (ConnectivityManager.TYPE_WIFI == netType0) {
                    netType = NetworkType.WIFI;
                } else if (netType0 == ConnectivityManager.TYPE_MOBILE) {
                    // Cellular radio types outside the switch below, such as GPRS or EDGE, stay
                    // MOBILE; this method never returns MOBILE_2G.
                    netType = NetworkType.MOBILE;
                    TelephonyManager mTelephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelephonyManager != null) {
                        switch (mTelephonyManager.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netType = NetworkType.MOBILE_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netType = NetworkType.MOBILE_4G;
                                break;
                        }
                    }
                } else {
                    // Any other transport, for example ethernet, is reported as MOBILE.
                    netType = NetworkType.MOBILE;
                }
            }
        } catch (Throwable e) {
            // On any failure the result is MOBILE rather than NONE, so getNetworkStatus reports 4
            // when the network is otherwise available.
            netType = NetworkType.MOBILE;
        }

        return netType;
    }

    /**
     * Returns 2 when unavailable, 3 for WIFI, 4 for any other known type, and 1 when available but
     * typed NONE; 1 only happens if the network changes between the two separate lookups.
     */
    static int getNetworkStatus(Context context) {
        boolean available = isNetworkAvailable(context);
        NetworkType type = getNetworkType(context);
        if (!available) {
            return 2;
        } else if (NetworkType.WIFI == type) {
            return 3;
        } else if (NetworkType.NONE != type) {
            return 4;
        } else {
            return 1;
        }
    }
}

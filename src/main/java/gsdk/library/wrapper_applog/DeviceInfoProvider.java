/*
 * Collects device, locale, display and signing values and writes them as keys into a header the
 * caller owns. One shared instance, made by the first getInstance call, keeps the application
 * context that put() and signatureHash() read resources, package data and telephony from. The
 * caller decides phoneDetails; HeaderHelper passes the privacy switches and child mode into it.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's values for the header: model, OS, screen, locale, time zone, carrier and the app
 * signature's hash. put() writes them into a header; phoneDetails false leaves out carrier, SIM
 * and ROM values.
 */
public final class DeviceInfoProvider {

    /**
     * volatile so that the double-checked creation in getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile DeviceInfoProvider instance;
    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context fixes the instance, and contexts passed later are ignored; only
     * its application context is kept, so no Activity is held.
     */
    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    void put(org.json.JSONObject header, boolean phoneDetails) throws org.json.JSONException {
        header.put("os", "Android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("os_api", Build.VERSION.SDK_INT);
        header.put("device_model", Build.MODEL);
        header.put("device_brand", Build.BRAND);
        header.put("device_manufacturer", Build.MANUFACTURER);
        header.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        Locale locale = Locale.getDefault();
        header.put("language", locale.getLanguage());
        header.put("region", locale.getCountry());
        TimeZone zone = TimeZone.getDefault();
        // Whole hours, cut short by integer division: a raw offset of +5:30 (19 800 000 ms) gives
        // 5. tz_offset below is the current offset in seconds and includes daylight saving.
        header.put("timezone", zone.getRawOffset() / 3600000);
        header.put("tz_name", zone.getID());
        header.put("tz_offset", zone.getOffset(System.currentTimeMillis()) / 1000);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080 by 2400 portrait display gives "2400*1080".
        header.put("resolution", metrics.heightPixels + "*" + metrics.widthPixels);
        header.put("density_dpi", metrics.densityDpi);
        header.put("display_density", densityName(metrics.densityDpi));
        String sigHash = signatureHash();
        if (sigHash != null) {
            header.put("sig_hash", sigHash);
        }
        if (phoneDetails) {
            header.put("rom", Build.DISPLAY);
            header.put("rom_version", Build.VERSION.INCREMENTAL);
            // Any failure reading the telephony service is swallowed. Carrier keys written before
            // it stay, the rest are left out, and everything written above is kept.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    header.put("carrier", tm.getNetworkOperatorName());
                    header.put("mcc_mnc", tm.getNetworkOperator());
                    header.put("sim_region", tm.getSimCountryIso());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the first bucket whose upper bound is at least dpi (120 ldpi, 160 mdpi, 240 hdpi, 320
     * xhdpi, 480 xxhdpi). For example, 213 gives hdpi, 420 gives xxhdpi, and anything over 480
     * gives xxxhdpi.
     */
    static String densityName(int dpi) {
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /**
     * MD5 of the first signing certificate, in hex; null when it cannot be read.
     */
    private String signatureHash() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff makes each byte non-negative, so every byte becomes two lowercase
            // hex digits and the 16-byte digest becomes 32 characters.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

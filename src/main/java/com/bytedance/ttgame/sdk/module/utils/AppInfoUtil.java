/*
 * Reads the host app's label and package info, and turns a null context or any failed lookup into
 * "" or 0.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The host app's label and installed version, from the package manager. With no context, or when
 * the lookup fails, the name and version name are "" and the version code 0.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // A null label gives "" rather than null.
            return label != null ? label.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package with no version name gives "".
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // This reads the int versionCode field of PackageInfo.
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The lookup uses the app's own package name with flags 0, which asks for no extra
            // sections.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

package gsdk.library.wrapper_push;

import android.os.Build;

/**
 * Part of the replacement of the maker's push library (not served): facts of the device's ROM.
 */
public class RomUtils {
    /**
     * Whether the ROM's own launcher goes by the generic package com.android.launcher, as OPPO's
     * ColorOS launcher does.
     */
    public static boolean hasAndroidLauncher() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

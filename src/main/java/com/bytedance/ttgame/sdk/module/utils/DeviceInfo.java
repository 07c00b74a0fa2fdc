/*
 * Gives device facts through static methods that fall back to 0 instead of throwing.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Facts of the device.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The bytes free for the app on the primary external storage; 0 when none is mounted or it
     * cannot be read.
     */
    public static long getAvailableExternalStorageSize() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0;
            }
            // getAvailableBytes counts only the space usable by the app, which can be less than
            // the free space on the volume.
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}

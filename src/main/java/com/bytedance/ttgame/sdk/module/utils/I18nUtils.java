/*
 * Keeps the last region passed to init in a static field, which isAmerica compares against the
 * region constants of ChannelConstants.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * The server region the game is configured for (SdkConfig.serverRegion), which picks the SDK's
 * regional hosts. Until init it is Singapore, the default of the config.
 */
public final class I18nUtils {

    /**
     * Volatile, so a region written by init on one thread is seen by readers on others.
     */
    private static volatile int serverRegion = ChannelConstants.REGION_SINGAPORE;

    private I18nUtils() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        // A null config keeps the region as it was.
        if (sdkConfig != null) {
            serverRegion = sdkConfig.serverRegion;
        }
    }

    /**
     * True for the US East region.
     */
    public static boolean isAmerica() {
        return serverRegion == ChannelConstants.REGION_USA_EAST;
    }
}

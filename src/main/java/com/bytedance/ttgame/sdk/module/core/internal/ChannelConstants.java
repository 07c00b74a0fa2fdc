/*
 * Holds the hosts in mutable static fields that init overwrites all together, so every reader sees
 * the hosts of one region.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * The hosts of the SDK's servers for the app's server region: the SDK server, the base account server
 * and the passport server. init picks them from SdkConfig.serverRegion (0 China, 10 Singapore,
 * 20 USA East; another code counts as Singapore); before init they are Singapore's.
 */
public class ChannelConstants {
    public static final int REGION_CHINA = 0;
    public static final int REGION_SINGAPORE = 10;
    public static final int REGION_USA_EAST = 20;

    /**
     * Public and mutable so init can replace it; code that reads these fields before init gets
     * Singapore's hosts. Both SDK hosts end in a slash, while passportHost does not.
     */
    public static String GSDK_SERVER_URL = "https://gsdk-sg.region-b.example/";
    public static String BSDK_SERVER_URL = "https://bsdk-sg.region-b.example/";
    private static String passportHost = "https://passport-sg.region-b.example";

    public static void init(SdkConfig sdkConfig) {
        // A null config falls back to Singapore, the same hosts as before init.
        int region = sdkConfig == null ? REGION_SINGAPORE : sdkConfig.serverRegion;
        switch (region) {
            case REGION_CHINA:
                GSDK_SERVER_URL = "https://gsdk.region-cn.example/";
                BSDK_SERVER_URL = "https://bsdk.region-cn.example/";
                passportHost = "https://passport.region-cn.example";
                break;
            case REGION_USA_EAST:
                GSDK_SERVER_URL = "https://gsdk-va.region-a.example/";
                BSDK_SERVER_URL = "https://bsdk-va.region-a.example/";
                passportHost = "https://passport-va.region-a.example";
                break;
            // Any code other than 0 or 20 lands here: for example, region 5 gets Singapore's
            // hosts.
            default:
                GSDK_SERVER_URL = "https://gsdk-sg.region-b.example/";
                BSDK_SERVER_URL = "https://bsdk-sg.region-b.example/";
                passportHost = "https://passport-sg.region-b.example";
                break;
        }
    }

    /** The passport server's host URL, for the account library's requests. */
    public static String getHostToPassport() {
        return passportHost;
    }
}

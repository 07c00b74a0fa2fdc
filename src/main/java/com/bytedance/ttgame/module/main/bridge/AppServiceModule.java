package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

/**
 * The Unity side of deep links.
 */
public class AppServiceModule {
    private static final String TAG = "AppServiceModule";

    /**
     * Meant to hand the SDK a deep-link callback that passes each opened url on to the game. The
     * SDK's deep-link API (a setter of that callback on IRocketApi) is not in this build yet, so
     * for now this only logs.
     */
    public static void registerDeeplinkCallback() {
        SdkLog.v(TAG, "registerDeeplinkCallback: no deep-link API in this build, nothing registered");
    }
}

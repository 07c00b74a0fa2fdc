/*
 * Holds the two values as public final fields set once in the constructor; toString prints both,
 * so the config's own toString appears in logs.
 */
package com.bytedance.ttgame.library.boot_manager;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/** What a boot task gets to start its module with: the application context and the SDK's config. */
public class SubModuleContext {
    public final Context appContext;
    public final SdkConfig sdkConfig;

    public SubModuleContext(Context appContext, SdkConfig sdkConfig) {
        this.appContext = appContext;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public String toString() {
        return "SubModuleContext{appContext=" + appContext + ", sdkConfig=" + sdkConfig + "}";
    }
}

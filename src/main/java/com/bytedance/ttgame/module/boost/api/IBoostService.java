package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The start-up speed-up module (optional; SdkInitializer.enableBoost uses it when it is in the
 * build): it trims the runtime's work at launch.
 */
public interface IBoostService extends IModuleApi {
    /** Turns off the runtime's class verification for the app's classes. */
    void disableClassVerify(Context context);

    /** Shrinks the runtime's reserved heap space. */
    void shrinkVM(Context context);
}

/*
 * Debug helpers that copy the BOE and sandbox flags from DebugFlagManager into SdkConfig, detect a
 * change against the flags last stored in shared preferences, and switch BOE on or off to match
 * the config.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

public class DebugSdkUtils {

    public static void setEnvironment(SdkConfig sdkConfig, Context context) {
        /**
         * Debug: initialize the environment and update the sdkConfig with the current environment
         */
        DebugFlagManager.get().init(context);
        sdkConfig.mIsBoe = DebugFlagManager.isBoeActive();
        sdkConfig.mIsSandBox =  DebugFlagManager.isSandBoxActive();
        startStopBoe(sdkConfig);
    }
    /**
     * Returns true when either flag differs from its stored value, for example mIsBoe true with
     * is_boe_last false. With a null context, both stored values count as false.
     */
    public static boolean isEnvironmentChanged(SdkConfig sdkConfig, Context context) {
        boolean isBoeLast = false;
        boolean isSandboxLast = false;

        /**
         * Debug: check whether the environment is changed or not.
         */

        if(context != null ) {
            isBoeLast = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                    .getBoolean("is_boe_last", false);
        }

        if(context != null) {
            isSandboxLast = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                    .getBoolean("is_sandbox_last", false);
        }

        return sdkConfig.mIsBoe != isBoeLast || sdkConfig.mIsSandBox != isSandboxLast;
    }

    /**
     * When the config flag agrees with DebugFlagManager.isBoeActive(), the manager is driven
     * directly. Otherwise the parameterless startBOE or stopBOE method of the debug service
     * interface is invoked by reflection.
     */
    public static void startStopBoe(SdkConfig sdkConfig) {
        if (sdkConfig.mIsBoe) {
            if (DebugFlagManager.isBoeActive()) {
                DebugFlagManager.get().startBoe();
            } else {
                try {
                    // Any exception, such as the class being absent or the reflective call
                    // throwing, is swallowed, so this branch then does nothing.
                    Class aClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");

                    aClass.getDeclaredMethod("startBOE").invoke(ModuleManager.INSTANCE.getService(aClass));
                } catch (Exception e) {
                    // debug module may be absent
                }
            }

        } else {
            if (!DebugFlagManager.isBoeActive()) {
                DebugFlagManager.get().stopBoe();
            } else {
                try {
                    Class aClass = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");

                    aClass.getDeclaredMethod("stopBOE").invoke(ModuleManager.INSTANCE.getService(aClass));
                } catch (Exception e) {
                    // debug module may be absent
                }
            }
        }

    }
}

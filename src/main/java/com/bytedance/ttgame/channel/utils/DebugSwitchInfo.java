/*
 * Reads the test-environment flags from the app-private preferences file named by SP_NAME. Each
 * getter reads the stored flag again on every call rather than caching it.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

/**
 * The test-environment switches as they are stored in the SharedPreferences file
 * "shared_prefs_doraemon" (written by DebugFlagManager). A switch takes effect at the next start of
 * the SDK, so these are the values that the next start will use.
 */
public class DebugSwitchInfo {
    public static final String SP_NAME = "shared_prefs_doraemon";
    public static final String KEY_DEBUG = "debug_flag_open";
    public static final String KEY_BOE = "boe_flag_open";
    public static final String KEY_BOE_HEADER = "boe_header";
    public static final String KEY_SANDBOX = "sandbox_flag_open";
    /** The BOE header used when none is stored. */
    public static final String DEFAULT_BOE_HEADER = "prod";

    /**
     * False when the context is null or the flag was never stored; the null check short-circuits
     * before getSharedPreferences is called.
     */
    public static boolean isBoeFlagOpen(Context context) {
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_BOE, false);
    }

    /**
     * Same rule as isBoeFlagOpen, applied to the sandbox key.
     */
    public static boolean isSandBoxFlagOpen(Context context) {
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SANDBOX, false);
    }
}

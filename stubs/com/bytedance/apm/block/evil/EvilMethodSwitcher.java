package com.bytedance.apm.block.evil;

import gsdk.library.wrapper_apm.ApmConfigManager;

import org.json.JSONObject;

/**
 * Stand-in for the APM SDK's switches of the slow-message ("evil method") tracer (the maker's library, which no
 * registry serves). They come from the monitor's remote config, its "evil_method" object: "launch_enable",
 * "message_key_enable", "launch_limit_depth" and "limit_depth" (each off until the config turns it on), and the
 * thresholds "launch_threshold_ms" and "threshold_ms" (1000 ms unless the config gives one).
 */
public final class EvilMethodSwitcher {
    private static final long DEFAULT_THRESHOLD_MS = 1000;

    private EvilMethodSwitcher() {
    }

    private static JSONObject config() {
        JSONObject config = ApmConfigManager.getInstance().getConfig();
        JSONObject evil = config == null ? null : config.optJSONObject("evil_method");
        return evil != null ? evil : new JSONObject();
    }

    public static boolean isOpenLaunchEvilMethod() {
        return config().optBoolean("launch_enable", false);
    }

    public static long getLaunchEvilThresholdMs() {
        return config().optLong("launch_threshold_ms", DEFAULT_THRESHOLD_MS);
    }

    public static long getEvilThresholdMs() {
        return config().optLong("threshold_ms", DEFAULT_THRESHOLD_MS);
    }

    public static boolean isMessageKeyEnable() {
        return config().optBoolean("message_key_enable", false);
    }

    public static boolean isLaunchLimitEvilMethodDepth() {
        return config().optBoolean("launch_limit_depth", false);
    }

    public static boolean isLimitEvilMethodDepth() {
        return config().optBoolean("limit_depth", false);
    }
}

package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import gsdk.library.wrapper_settings_manager.SharedPreferencesProvider;
import gsdk.library.wrapper_settings_manager.SettingsConfig;
import gsdk.library.wrapper_settings_manager.LazySettingsConfig;
import gsdk.library.wrapper_settings_manager.SettingsResult;

/**
 * Replacement of the maker's settings library (not served): fetches the app's settings through the request
 * service of the provider's config and keeps the last ones that came in the SharedPreferences that the config's
 * provider gives (the context's own file of the name when it gives none).
 */
public final class SettingsManager {
    static final String PREFS_NAME = "settings_local";
    static final String KEY_SETTINGS = "settings";
    static final String KEY_USER_SETTINGS = "user_settings";
    static final String KEY_VID_INFO = "vid_info";
    static final String KEY_UNIQUE_ID = "unique_id";
    static final String KEY_UPDATE_TIME = "update_time";

    private SettingsManager() {
    }

    /**
     * Fetches the settings now, on the calling thread, and keeps them when the request succeeds.
     *
     * @return the request's result, or null when the provider gives no config
     */
    public static synchronized SettingsResult updateSettings(SettingsConfigProvider provider) {
        SettingsConfig config = config(provider);
        if (config == null) {
            return null;
        }
        SettingsResult result = config.getRequestService().request();
        if (result != null && result.success && result.settings != null) {
            SharedPreferences preferences = preferences(config);
            preferences.edit()
                    .putString(KEY_SETTINGS, result.settings.getAppSettings().toString())
                    .putString(KEY_USER_SETTINGS, result.settings.getUserSettings().toString())
                    .putString(KEY_VID_INFO, result.vidInfo == null ? "{}" : result.vidInfo.toString())
                    .putString(KEY_UNIQUE_ID, config.getUniqueId())
                    .putLong(KEY_UPDATE_TIME, System.currentTimeMillis())
                    .apply();
        }
        return result;
    }

    private static SettingsConfig config(SettingsConfigProvider provider) {
        if (provider == null) {
            return null;
        }
        SettingsConfig config = provider.getConfig();
        if (config == null) {
            LazySettingsConfig lazy = provider.getLazyConfig();
            config = lazy == null ? null : lazy.create();
        }
        return config;
    }

    private static SharedPreferences preferences(SettingsConfig config) {
        Context context = config.getContext();
        SharedPreferencesProvider provider = config.getSharedPreferencesProvider();
        SharedPreferences preferences = provider == null ? null
                : provider.getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE, true);
        return preferences != null ? preferences : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

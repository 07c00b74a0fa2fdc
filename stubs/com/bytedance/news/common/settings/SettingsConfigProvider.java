package com.bytedance.news.common.settings;

import gsdk.library.wrapper_settings_manager.SettingsConfig;
import gsdk.library.wrapper_settings_manager.LazySettingsConfig;

/**
 * Replacement of the maker's settings library's config provider interface, which is not served: the app gives the
 * library its config (SettingsConfig), at once or lazily (LazySettingsConfig, null when there is none).
 */
public interface SettingsConfigProvider {
    SettingsConfig getConfig();

    LazySettingsConfig getLazyConfig();
}

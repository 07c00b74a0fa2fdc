package com.bytedance.news.common.settings;

import gsdk.library.wrapper_settings_manager.c;
import gsdk.library.wrapper_settings_manager.LazySettingsConfig;

/**
 * Replacement of the maker's settings library's config provider interface, which is not served: the app gives the
 * library its config (c), at once or lazily (LazySettingsConfig, null when there is none).
 */
public interface SettingsConfigProvider {
    c getConfig();

    LazySettingsConfig getLazyConfig();
}

/*
 * Supplies the store's remote values. request() resolves the settings provider from the registry,
 * asks SettingsManager for an update, and flattens the top-level app settings into a key-to-value
 * map returned as successful RequestData. Every failure, including exceptions, comes back as
 * unsuccessful RequestData with a message and no map, so no exception ever reaches the store from
 * here.
 */
package com.bytedance.ttgame.core.cache;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import gsdk.impl.core.DEFAULT.RequestData;
import gsdk.impl.core.DEFAULT.RequestProvider;
import gsdk.library.wrapper_settings_manager.SettingsResult;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The cache's one remote config request: the settings library (SettingsManager) fetches the app's
 * settings through the settings provider of the service registry (SettingsConfigProviderImpl, whose
 * request service asks the SDK server's UpdateSettingsApi) and keeps them; each setting goes to the
 * store as key and value. Objects and arrays keep their JSON text, so that optJsonObject and
 * optJsonArray can read them back. It runs on the cache's executor and waits for the answer.
 */
class RemoteConfigRequest implements RequestProvider {
    private static final String TAG = "gsdk_cache";

    @Override
    public RequestData request() {
        try {
            SettingsConfigProvider provider = ModuleManager.INSTANCE.getService(SettingsConfigProvider.class);
            SettingsResult result = SettingsManager.updateSettings(provider);
            // A null result is reported as "no settings provider"; an unsuccessful result, or one
            // without settings, is reported as "settings request failed".
            if (result == null || !result.success || result.settings == null) {
                String message = result == null ? "no settings provider" : "settings request failed";
                Timber.tag(TAG).w("remote config request failed: %s", message);
                return new RequestData(false, message, null);
            }
            Map<String, Object> configs = new HashMap<>();
            JSONObject json = result.settings.getAppSettings();
            // Only top-level keys are copied; json.get returns nested objects and arrays as
            // JSONObject and JSONArray values, which go into the map as they are.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, json.get(key));
            }
            Timber.tag(TAG).d("remote config: %d settings", configs.size());
            return new RequestData(true, "success", configs);
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "remote config request failed");
            return new RequestData(false, String.valueOf(e.getMessage()), null);
        }
    }
}

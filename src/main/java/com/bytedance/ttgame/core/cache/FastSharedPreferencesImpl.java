/*
 * Supplies Keva-backed fast SharedPreferences only for multi-process requests, gated by a switch
 * read once from the cached crash settings.
 */
package com.bytedance.ttgame.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.keva.adapter.KevaSpFastAdapter;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.library.wrapper_settings_manager.SharedPreferencesProvider;

import org.json.JSONObject;

import timber.log.Timber;

public class FastSharedPreferencesImpl implements SharedPreferencesProvider {
    private static final String TAG = "FastSharedPreferencesImpl";
    private boolean fastSettingsSwitch = true;
    private volatile JSONObject jsonObject = null;

    @Override
    public SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean multiProcess) {
        if (!multiProcess) {
            return null;
        }
        // The settings are loaded only on the first multi-process call. Later calls reuse the
        // stored object, so the switch keeps its first value.
        if (jsonObject == null) {
            jsonObject = ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject(
                    "godzilla_crash_setting");
            if (jsonObject.has("switch")) {
                JSONObject jsonSwitch = jsonObject.optJSONObject("switch");
                if (jsonSwitch != null
                        && jsonSwitch.has("switch_thread_fast_settings")) {
                    // Defaults to true, so a missing or non-boolean entry leaves fast settings on.
                    // A value such as {"switch":{"switch_thread_fast_settings":false}} turns them
                    // off.
                    fastSettingsSwitch = jsonSwitch.optBoolean(
                            "switch_thread_fast_settings", true);
                }
            }
        }
        if (fastSettingsSwitch) {
            // always opened in multi-process mode (4)
            return KevaSpFastAdapter
                    .getSharedPreferences(context, name, 4, false);
        } else {
            Timber.tag(TAG).d("close fast settings");
            return null;
        }
    }
}

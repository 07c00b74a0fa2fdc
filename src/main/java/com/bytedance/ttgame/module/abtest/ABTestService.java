/*
 * Holds registered experiments in memory and reads their values from the cache service's remote
 * settings. The registered default is used when a key has no setting. Registration and reading can
 * come from any thread.
 */
package com.bytedance.ttgame.module.abtest;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * IABTestService kept on the device. The experiments are held in memory for the process; their
 * values come from the remote settings that the cache service fetches from the SDK server (each
 * experiment is a settings key), and the registered default stands in while a key has no setting.
 */
public class ABTestService implements IABTestService {
    private static final String TAG = "gsdk_abtest_service";

    /** Experiment key -> its registration. */
    private final Map<String, Experiment> experiments = new ConcurrentHashMap<>();

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        // TextUtils.isEmpty is true for both null and "", so neither is stored.
        if (TextUtils.isEmpty(key)) {
            Timber.tag(TAG).w("registerExperiment: no key");
            return;
        }
        // Registering the same key again replaces the earlier default.
        experiments.put(key, new Experiment(key, desc, owner, defaultValue));
        Timber.tag(TAG).d("registered experiment %s (owner %s, default %s)", key, owner, defaultValue);
    }

    @Override
    public String getExperimentValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Experiment experiment = experiments.get(key);
        // An unregistered key still gets its setting when the settings hold it; otherwise the
        // result is null.
        String defaultValue = experiment == null ? null : experiment.defaultValue;
        // The service is looked up on every call, so values read before it exists fall back to the
        // default.
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null && cacheService.contains(key)) {
            // optString is given the registered default, or "" when there is none, as its
            // fallback. For example, with a setting of "b" and a default of "a", the result is
            // "b".
            return cacheService.optString(key, defaultValue == null ? "" : defaultValue);
        }
        return defaultValue;
    }

    /** A registered experiment. */
    private static final class Experiment {
        final String key;
        final String desc;
        final String owner;
        final String defaultValue;

        Experiment(String key, String desc, String owner, String defaultValue) {
            this.key = key;
            this.desc = desc;
            this.owner = owner;
            this.defaultValue = defaultValue;
        }
    }
}

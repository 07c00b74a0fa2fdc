/*
 * Implements the cache service by delegating every call to the CoreHolder instance. init builds
 * the store's config (executor, logger, preloaded remote config repo, storage and the single
 * RemoteConfigRequest) and hands it to the store; update then starts the store. Listeners
 * subscribe by key through addRemoteUpdateListener. The getters and setters that take a file name
 * act on any repo, while contains(key) and the opt* getters use the store's key-only calls. The
 * class keeps no state of its own except the monitor.
 */
package com.bytedance.ttgame.core.cache;

import android.content.Context;

import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

import gsdk.impl.core.DEFAULT.CoreConfig;
import gsdk.impl.core.DEFAULT.CoreConstants;
import gsdk.impl.core.DEFAULT.CoreHolder;
import gsdk.impl.core.DEFAULT.Logger;
import gsdk.impl.core.DEFAULT.SharedPrefsStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * ICacheService over the SDK's key-value store, CoreHolder: every file is a repo of its
 * SharedPreferences storage, and the remote config is the repo "_gsdk_remote_config_repo", filled by
 * the update rounds of its one request (RemoteConfigRequest). Proxy__CacheService hands it out and
 * reports each call to moduleApiMonitor.
 */
public class CacheService implements ICacheService {
    private static final String TAG = "gsdk_cache";

    /**
     * One monitor per CacheService instance, created with it and never replaced.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    private CoreHolder store() {
        // Looked up on every call instead of kept in a field, so every method works on whatever
        // instance CoreHolder currently holds.
        return CoreHolder.Companion.getInstance();
    }

    @Override
    public void init(Context context) {
        // Each init call builds a new config with its own two-thread pool. The preload list names
        // only the remote config repo, and the single request is the only source of remote values.
        CoreConfig config = new CoreConfig.Builder()
                .setExecutor(Executors.newFixedThreadPool(2))
                .setLogger(new TimberLogger())
                .setPreloads(Collections.singletonList(CoreConstants.REMOTE_CONFIG_REPO_NAME))
                // CoreHolder takes this flag to choose the store of the main process, which runs the
                // update rounds, over the one of the other processes, which asks the main one.
                .setDebug(ProcessUtils.isInMainProcess(context))
                .setMainStorage(new SharedPrefsStorage())
                .setRequests(Collections.singletonList(new RemoteConfigRequest()))
                .build();
        store().initialize(context, config);
    }

    @Override
    public void update() {
        // Starts the store configured in init; the request and executor it uses come from that
        // config.
        store().start();
    }

    @Override
    public void addRemoteUpdateListener(String key, IRemoteConfigListener listener, boolean runOnMainThread) {
        // listener::onUpdate is bound here, so a null listener throws NullPointerException before
        // the store is reached. runOnMainThread is passed on unchanged to the store.
        store().subscribe(key, listener::onUpdate, runOnMainThread);
    }

    @Override
    public boolean contains(String key) {
        // Without a file name, the lookup is fixed to the remote config repo.
        return store().contains2(CoreConstants.REMOTE_CONFIG_REPO_NAME, key);
    }

    @Override
    public boolean contains(String fileName, String key) {
        // The same check, on any named repo.
        return store().contains2(fileName, key);
    }

    @Override
    public Map<?, ?> getAll(String fileName) {
        return store().getAll2(fileName);
    }

    @Override
    public String getString(String fileName, String key, String defaultValue) {
        return store().getString2(fileName, key, defaultValue);
    }

    @Override
    public Integer getInt(String fileName, String key, int defaultValue) {
        return store().getInt2(fileName, key, defaultValue);
    }

    @Override
    public Long getLong(String fileName, String key, long defaultValue) {
        return store().getLong2(fileName, key, defaultValue);
    }

    @Override
    public Float getFloat(String fileName, String key, float defaultValue) {
        return store().getFloat2(fileName, key, defaultValue);
    }

    @Override
    public Boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return store().getBoolean2(fileName, key, defaultValue);
    }

    @Override
    public byte[] getBytes(String fileName, String key, byte[] defaultValue) {
        return store().getBytes2(fileName, key, defaultValue);
    }

    @Override
    public void putString(String fileName, String key, String value) {
        store().putString2(fileName, key, value);
    }

    @Override
    public void putInt(String fileName, String key, int value) {
        store().putInt2(fileName, key, value);
    }

    @Override
    public void putLong(String fileName, String key, long value) {
        store().putLong2(fileName, key, value);
    }

    @Override
    public void putFloat(String fileName, String key, float value) {
        store().putFloat2(fileName, key, value);
    }

    @Override
    public void putBoolean(String fileName, String key, boolean value) {
        store().putBoolean2(fileName, key, value);
    }

    @Override
    public void putBytes(String fileName, String key, byte[] value) {
        store().putBytes(fileName, key, value);
    }

    @Override
    public void remove(String fileName, String key) {
        store().remove2(fileName, key);
    }

    @Override
    public String optString(String key, String defaultValue) {
        // The opt* getters call the store's key-only readers, not the file-named readers used
        // above.
        return store().getString(key, defaultValue);
    }

    @Override
    public int optInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    @Override
    public long optLong(String key, long defaultValue) {
        return store().getLong(key, defaultValue);
    }

    @Override
    public double optDouble(String key, double defaultValue) {
        return store().getDouble(key, defaultValue);
    }

    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    @Override
    public JSONObject optJsonObject(String key) {
        // Returns whatever the store gives for the key; unlike the scalar getters, no default can
        // be passed.
        return store().getJSONObject(key);
    }

    @Override
    public JSONArray optJsonArray(String key) {
        return store().getJSONArray(key);
    }

    /** The store's log, written to the SDK's log. */
    private static class TimberLogger implements Logger {
        /**
         * Maps the store's four log levels one to one onto Timber's verbose, debug, info and
         * error, all under the cache tag.
         */
        @Override
        public void verbose(String message) {
            Timber.tag(TAG).v(message);
        }

        @Override
        public void debug(String message) {
            Timber.tag(TAG).d(message);
        }

        @Override
        public void info(String message) {
            Timber.tag(TAG).i(message);
        }

        @Override
        public void error(String message) {
            Timber.tag(TAG).e(message);
        }
    }
}

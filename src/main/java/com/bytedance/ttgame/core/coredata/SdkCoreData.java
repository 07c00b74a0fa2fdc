/*
 * Keeps the process-wide start state: one static application context, plus a singleton holding the
 * parsed SdkConfig and channel map, all filled by init. Before init the getters return null, and
 * both isDebug and isNetworkAvailable return false. Each field is volatile and is copied into a
 * local before use, so a reader on another thread sees a whole value that cannot change between
 * the null check and the read.
 */
package com.bytedance.ttgame.core.coredata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.Map;

import gsdk.library.wrapper_applog.AppLogUserSetter;

/**
 * The SDK's core data for the whole process: the application context and the parsed config, set
 * once by Channel.initAfterAttachBaseContext. Also the event log's view of the host (isDebug).
 */
public class SdkCoreData implements AppLogUserSetter.UserInfoProvider {
    /** The file and key of the debug switch that DebugFlagManager keeps. */
    static final String DEBUG_PREFS = "shared_prefs_doraemon";
    /**
     * isDebug reads this key; CoreInternalService.getEnv reads another switch from the same
     * preferences file.
     */
    static final String DEBUG_FLAG_KEY = "debug_flag_open";

    /**
     * Static so that static helpers such as isNetworkAvailable can read it without the instance;
     * init writes it.
     */
    public static volatile Context appContext;

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private volatile SdkConfig sdkConfig;
    private volatile Map<String, Object> channelConfig;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig sdkConfig, Map<String, Object> channelConfig) {
        // Prefers the application context so no activity is held for the process lifetime; when
        // that is null, the given context is kept.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkConfig = sdkConfig;
        this.channelConfig = channelConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Map<String, Object> getChannelConfig() {
        return channelConfig;
    }

    /** Debug when config.json says so or while the debug switch (DebugFlagManager) is on. */
    @Override
    public boolean isDebug() {
        SdkConfig config = sdkConfig;
        if (config != null && config.mIsDebug) {
            return true;
        }
        // The config flag is checked first, and the preference is read only when that flag is off;
        // a missing file or key counts as false.
        Context context = appContext;
        return context != null
                && context.getSharedPreferences(DEBUG_PREFS, Context.MODE_PRIVATE).getBoolean(DEBUG_FLAG_KEY, false);
    }

    /** Whether the device has a connected network; false before init. */
    public static boolean isNetworkAvailable() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A null answer, meaning no active network, also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

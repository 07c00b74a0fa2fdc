/*
 * A process-wide singleton, reached through get(), that reads and writes the debug, BOE and
 * sandbox switches in one SharedPreferences file. init must run first. It keeps the context that
 * later calls fall back to when given null, and it fixes boeActive and sandBoxActive for the
 * start. Every setter stores with apply(). setDebug also pushes the flag into ModuleManager, and
 * the BOE paths reinitialise TTRetrofitFactory through applyBoe. Calls made before init with a
 * null context only log a warning.
 */
package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

import timber.log.Timber;

/**
 * The switches of the debug mode and of the two test environments, BOE and sandbox, kept in the
 * SharedPreferences file "shared_prefs_doraemon" (keys in DebugSwitchInfo).
 * <p>
 * init reads which environment this start runs in: a stored switch wins, and a switch not stored
 * yet takes the value of the game's config.json. The environment of a start stays as init found it
 * (isBoeActive, isSandBoxActive); changing a switch is stored for the next start. BOE only changes
 * the headers of the SDK's requests, so startBoe, stopBoe and setBoeflag apply it to the network
 * layer at once. The debug switch takes effect at once.
 */
public class DebugFlagManager {
    private static final String TAG = "gsdk_debug_flag";
    private static final DebugFlagManager INSTANCE = new DebugFlagManager();

    /**
     * Static and volatile, so isBoeActive and isSandBoxActive see what init or startBoe/stopBoe
     * last wrote, from any thread.
     */
    private static volatile boolean boeActive;
    private static volatile boolean sandBoxActive;

    /**
     * Set by init. The setters use it whenever their context argument is null, and startBoe and
     * stopBoe always use it.
     */
    private volatile Context appContext;

    private DebugFlagManager() {
    }

    public static DebugFlagManager get() {
        return INSTANCE;
    }

    /** Whether this start runs in the BOE test environment (valid after init). */
    public static boolean isBoeActive() {
        return boeActive;
    }

    /** Whether this start runs in the sandbox environment (valid after init). */
    public static boolean isSandBoxActive() {
        return sandBoxActive;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, and falls back to the
        // given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = prefs(appContext);
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        // contains tells "never stored" apart from "stored false". A stored false wins even when
        // config.json has mIsBoe true, and with no stored key and no config the result is false.
        boeActive = sp.contains(DebugSwitchInfo.KEY_BOE)
                ? sp.getBoolean(DebugSwitchInfo.KEY_BOE, false)
                : config != null && config.mIsBoe;
        sandBoxActive = sp.contains(DebugSwitchInfo.KEY_SANDBOX)
                ? sp.getBoolean(DebugSwitchInfo.KEY_SANDBOX, false)
                : config != null && config.mIsSandBox;
        Timber.tag(TAG).d("init: boe=%s, sandbox=%s", boeActive, sandBoxActive);
    }

    public void startDebug(Context context) {
        setDebug(context, true);
    }

    public void stopDebug(Context context) {
        setDebug(context, false);
    }

    /** Stored at once; config.json's debug flag still counts while the switch is off. */
    private void setDebug(Context context, boolean debug) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            Timber.tag(TAG).w("setDebug(%s) before init, ignored", debug);
            return;
        }
        prefs(ctx).edit().putBoolean(DebugSwitchInfo.KEY_DEBUG, debug).apply();
        // The effective flag is an OR: turning the switch off while config.json's debug flag is
        // true leaves ModuleManager in debug, since false || true gives true.
        ModuleManager.INSTANCE.setDebug(debug || SdkCoreData.getInstance().isDebug());
        Timber.tag(TAG).d("debug switch %s", debug ? "on" : "off");
    }

    /** The sandbox switch: the next start runs in the sandbox environment. */
    public void startSandBox(Context context) {
        putSwitch(context, DebugSwitchInfo.KEY_SANDBOX, true);
    }

    public void stopSandBox(Context context) {
        putSwitch(context, DebugSwitchInfo.KEY_SANDBOX, false);
    }

    /**
     * Stores the BOE switch and its header (the default header when boeHeader is empty) and sends
     * the SDK's requests with or without the BOE headers from now on.
     */
    public void setBoeflag(Context context, boolean isBoe, String boeHeader) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            Timber.tag(TAG).w("setBoeflag(%s) before init, ignored", isBoe);
            return;
        }
        // An empty or null boeHeader stores and applies DEFAULT_BOE_HEADER, so later applyBoe
        // calls with a null header read back the same value.
        String header = TextUtils.isEmpty(boeHeader) ? DebugSwitchInfo.DEFAULT_BOE_HEADER : boeHeader;
        prefs(ctx).edit()
                .putBoolean(DebugSwitchInfo.KEY_BOE, isBoe)
                .putString(DebugSwitchInfo.KEY_BOE_HEADER, header)
                .apply();
        // Applies the header just chosen rather than reading it back from the preferences.
        applyBoe(ctx, isBoe, header);
        Timber.tag(TAG).d("boe switch %s, header %s", isBoe ? "on" : "off", header);
    }

    /** Switches BOE on for this start (the stored switch is left as it is). */
    public void startBoe() {
        // boeActive changes even when appContext is still null; applyBoe then only logs.
        boeActive = true;
        // A null header makes applyBoe use the stored header, or the default if none was ever
        // stored.
        applyBoe(appContext, true, null);
    }

    /** Switches BOE off for this start, the counterpart of startBoe. */
    public void stopBoe() {
        boeActive = false;
        applyBoe(appContext, false, null);
    }

    /** The SDK's requests go with the BOE headers (header, else the stored one) or without. */
    private void applyBoe(Context context, boolean isBoe, String header) {
        if (context == null) {
            Timber.tag(TAG).w("boe=%s before init, ignored", isBoe);
            return;
        }
        String boeHeader = header != null ? header
                : prefs(context).getString(DebugSwitchInfo.KEY_BOE_HEADER, DebugSwitchInfo.DEFAULT_BOE_HEADER);
        // TTRetrofitFactory.init gets the package name, the app version code as a string, the BOE
        // flag and the header, and it is called on every BOE change, on and off alike.
        TTRetrofitFactory.init(context.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(context)),
                isBoe, boeHeader);
    }

    private void putSwitch(Context context, String key, boolean value) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            Timber.tag(TAG).w("%s=%s before init, ignored", key, value);
            return;
        }
        // Only the stored switch changes. sandBoxActive stays as init set it, so a sandbox change
        // shows in isSandBoxActive only after the next start's init.
        prefs(ctx).edit().putBoolean(key, value).apply();
        Timber.tag(TAG).d("%s=%s", key, value);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DebugSwitchInfo.SP_NAME, Context.MODE_PRIVATE);
    }
}

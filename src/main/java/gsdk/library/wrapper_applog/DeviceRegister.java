/*
 * Process-wide settings live in static volatile fields, so any thread can set or read them. Id
 * queries, listeners and custom parameters are passed on to DeviceRegisterManager, RequestBus and
 * ParamStore. Calls that start work look up the RegisterEngine through ParamStore and do nothing
 * when no engine exists yet. isRegisterDisabled and the "ac" parameter read the context that init
 * stores, so before init they behave as if it were absent.
 */
package gsdk.library.wrapper_applog;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

/**
 * The event log's view of device registration: the settings AppLogManager passes on (register
 * addresses, app id, channel, privacy switches) and the ids, read from DeviceRegisterManager and
 * its engine. Setters called before init are kept and used by the first round.
 */
final class DeviceRegister {

    private static volatile Context appContext;
    private static volatile String sdkVersion;
    private static volatile String[] registerUrls;
    private static volatile AppInfoProvider appInfoProvider;
    private static volatile RegisterConfig registerConfig;
    private static volatile AppLogManager.ConfigSource configSource;
    private static volatile int appId;
    private static volatile String channel;
    private static volatile String releaseBuild;
    private static volatile String customUdid;
    private static volatile String macAddress;
    private static volatile boolean forbidPhoneDetail;
    private static volatile boolean childMode;
    private static volatile boolean restrictedMode;
    private static volatile boolean collectEnabled = true;
    private static volatile boolean registerDisabled;

    private DeviceRegister() {
    }

    /**
     * Passes the application context, not the caller's, on to DeviceRegisterManager and
     * RequestBus, so no Activity is held.
     */
    static void init(Context context) {
        appContext = context.getApplicationContext();
        DeviceRegisterManager.setAppContext(appContext);
        RequestBus.setContext(appContext);
    }

    static void addListener(Listener listener) {
        RequestBus.addRegisterListener(listener);
    }

    static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    static String getSdkVersion() {
        return sdkVersion;
    }

    static void setRegisterConfig(RegisterConfig config) {
        registerConfig = config;
    }

    static void setRegisterUrls(String[] urls) {
        registerUrls = urls;
    }

    static String[] getRegisterUrls() {
        return registerUrls;
    }

    static void setAppInfoProvider(AppInfoProvider provider) {
        appInfoProvider = provider;
    }

    static void setConfigSource(AppLogManager.ConfigSource source) {
        configSource = source;
    }

    static void setAppId(int id) {
        appId = id;
    }

    static int getAppId() {
        return appId;
    }

    static void setChannel(String value) {
        channel = value;
    }

    static String getChannel() {
        return channel;
    }

    static void setReleaseBuild(String value) {
        releaseBuild = value;
    }

    static String getReleaseBuild() {
        return releaseBuild;
    }

    static void setCustomUdid(String udid) {
        customUdid = udid;
    }

    static String getCustomUdid() {
        return customUdid;
    }

    /**
     * Only the string is kept. HeaderHelper sends it as mac_address, and only when phone details
     * are allowed.
     */
    static void setMacAddress(Context context, String mac) {
        macAddress = mac;
    }

    static String getMacAddress() {
        return macAddress;
    }

    /**
     * The bundle goes straight to RequestBus; nothing is kept in this class.
     */
    static void setCustomHeader(Bundle customHeader) {
        RequestBus.addBundleParams(customHeader);
    }

    /**
     * The value is kept by ParamStore, not in this class.
     */
    static void setCustomDeviceParam(Context context, String value) {
        ParamStore.setCustomParam(value);
    }

    static void setAccount(Context context, Account account) {
        DeviceRegisterManager.bindAccount(context, account);
    }

    static void setCollectEnabled(boolean enabled) {
        collectEnabled = enabled;
    }

    static void setForbidPhoneDetail(boolean forbid) {
        forbidPhoneDetail = forbid;
    }

    static void setRestrictedMode(boolean restricted) {
        restrictedMode = restricted;
    }

    /**
     * Phone details (carrier, SIM, ROM, MAC) are left out while forbidden by the server, in
     * restricted or child mode, or when collecting is off.
     */
    static boolean isPhoneDetailAllowed() {
        // All four conditions must hold. For example, restricted mode alone blocks phone details
        // even when the server allows them and collecting is on.
        return !forbidPhoneDetail && !restrictedMode && !childMode && collectEnabled;
    }

    static void setChildMode(boolean enabled) {
        childMode = enabled;
    }

    static boolean isChildMode() {
        return childMode;
    }

    /**
     * Entering or leaving child mode starts over as a new install: the stored ids are dropped and
     * a new round asks for ids under the new mode.
     */
    static void onChildModeChanged(boolean enabled) {
        // The mode is set before the stored ids are cleared and before the engine rebuilds device
        // info, so updateDeviceInfo already sees the new mode.
        childMode = enabled;
        RequestBus.clearStoredIds();
        RegisterEngine engine = ParamStore.getEngine();
        if (engine != null) {
            engine.updateDeviceInfo();
        }
    }

    /**
     * Unlike onChildModeChanged, this keeps the stored ids and asks the engine to refresh within
     * timeout. Without an engine the callback gets false at once, so the caller is never left
     * waiting.
     */
    static void resetForChildMode(boolean enabled, long timeout, TimedCallback callback) {
        childMode = enabled;
        RegisterEngine engine = ParamStore.getEngine();
        if (engine != null) {
            engine.refresh(timeout, callback);
        } else if (callback != null) {
            callback.onDone(false);
        }
    }

    static void setRegisterDisabled(boolean disabled) {
        registerDisabled = disabled;
    }

    static void setRegisterEnabled(Context context, boolean enabled) {
        // The switch is stored in the ids preferences, so it survives restarts.
        SharedPrefs.getIdsPrefs(context).edit().putBoolean("register_enabled", enabled).apply();
    }

    static boolean isRegisterEnabled(Context context) {
        // A key that was never written reads as enabled.
        return SharedPrefs.getIdsPrefs(context).getBoolean("register_enabled", true);
    }

    static boolean isRegisterDisabled() {
        Context context = appContext;
        // True when either the in-memory switch or the stored one says no. Before init only the
        // in-memory switch counts, since there is no context to read preferences with.
        return registerDisabled || context != null && !isRegisterEnabled(context);
    }

    static void saveAppTrack(Context context, String appTrack) {
        SharedPrefs.getIdsPrefs(context).edit().putString("app_track", appTrack).apply();
    }

    static void forceRegister() {
        RegisterEngine engine = ParamStore.getEngine();
        if (engine != null) {
            // Passes a zero timeout and no callback, so nobody is told how the refresh ends.
            engine.refresh(0L, null);
        }
    }

    static void updateDeviceInfo() {
        DeviceRegisterManager.updateDeviceInfo();
    }

    /**
     * Coming to the foreground retries registration when the last round failed.
     */
    static void onActivityResumed() {
        RegisterEngine engine = ParamStore.getEngine();
        // Only a failed last round starts a new one; otherwise nothing happens.
        if (engine != null && engine.lastRoundFailed()) {
            engine.startRegister();
        }
    }

    static void onActivityPaused() {
    }

    static String getDeviceId() {
        return DeviceRegisterManager.getDeviceId2();
    }

    static String getInstallId() {
        return DeviceRegisterManager.getInstallId2();
    }

    static String getOpenUdid() {
        return DeviceRegisterManager.getOpenUdId2();
    }

    /**
     * The id the register service gave; before this process has an engine, the stored one.
     */
    static String getServerDeviceId(Context context) {
        // With no engine in this process, the id comes from LocalStore's stored copy. A null
        // context skips that and asks DeviceRegisterManager.
        if (ParamStore.getEngine() == null && context != null) {
            return LocalStore.getDeviceId(context);
        }
        return DeviceRegisterManager.getDeviceId2();
    }

    /**
     * The common query parameters of the SDK's requests: the ids, the app's and the device's.
     * Existing entries are overwritten.
     */
    static void putCommonParams(Map<String, String> params) {
        // Ids are written first, so the app and device keys after them win when names collide. aid
        // is left out when it is 0, and the app fields are left out when no AppConfigSource is
        // registered.
        DeviceRegisterManager.fillDeviceIds(params);
        AppConfigSource source = AppConfigRegistry.get();
        int aid = HeaderHelper.getAid();
        if (aid != 0) {
            params.put("aid", String.valueOf(aid));
        }
        if (source != null) {
            putIfNotEmpty(params, "app_name", source.getAppName());
            putIfNotEmpty(params, "version_name", HeaderHelper.getVersionName());
            params.put("version_code", String.valueOf(HeaderHelper.getVersionCode()));
            params.put("update_version_code", String.valueOf(source.getUpdateVersionCode()));
            params.put("manifest_version_code", String.valueOf(source.getAppVersionCode()));
        }
        putIfNotEmpty(params, "channel", HeaderHelper.getChannel());
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_type", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("language", Locale.getDefault().getLanguage());
        Context context = appContext;
        if (context != null) {
            // The network type needs a context, so ac is left out before init.
            params.put("ac", HeaderHelper.getAccess(context));
        }
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // Null and empty strings are both skipped, so a value already in the map under that key
        // survives.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Told on the engine's thread: new ids, whether a round changed the device's values, and the
     * end of each round.
     */
    interface Listener {
        void onDeviceIdUpdated(String deviceId, String installId);

        void onDeviceInfoChanged(boolean changed, boolean isRetry);

        void onRegisterFinished(boolean success);
    }
}

/*
 * Static facade over one lazily created RegisterEngine that supplies the device, install, openudid
 * and client ids. init builds that instance once under the class lock, starts the engine and
 * registers activity callbacks. Most other static methods only forward settings to ParamStore,
 * RequestBus, FilterConfig or SharedPrefs. The id getters ask the engine once an instance exists.
 * Before that, the cached getters and fillDeviceIds read the ids SharedPreferences files if an app
 * context was set, and otherwise return empty or null.
 */
package gsdk.library.wrapper_applog;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * DeviceRegister SDK
 */
public class DeviceRegisterManager {

    /**
     * Set only inside init's double-checked block; volatile so the unlocked null tests and the
     * getters' reads see a fully built object.
     */
    private static volatile DeviceRegisterManager instance;
    /**
     * Becomes true at the start of init, before the instance is built, so isInitialized can be
     * true while instance is still null.
     */
    private static volatile boolean initialized;
    private static volatile StringProvider sessionProvider;
    /**
     * Read once by the constructor and passed to FilterConfig; changes after the first init do not
     * reach FilterConfig.
     */
    private static boolean fromActivity;
    /**
     * Always an application context, never the Activity that was passed in; null until init or
     * setAppContext runs.
     */
    private static Context appContext;
    /**
     * Filled by getOrCreateUuid; setEnabledWithRefresh nulls it so the next call makes a fresh
     * UUID.
     */
    private static String cachedUuid;
    /**
     * Guards only the creation of cachedUuid.
     */
    private static final Object lock = new Object();
    private static final String TAG = "DeviceRegisterManager";
    /**
     * The constructor overwrites this with its debug argument, so a setEnabled call made before
     * the first init is replaced.
     */
    private static volatile boolean enabled = false;
    private static volatile boolean privacyMode;
    private static volatile String customDeviceId = "";
    /**
     * Passed as DefaultRegister's second constructor argument when clearDeviceToken runs before
     * init.
     */
    private static boolean localDebug;
    private final RegisterEngine core;

    public static void setEnabled(boolean enabled) {
        DeviceRegisterManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Keeps the application context, not the given one, so an Activity passed here is not
     * retained; a null context throws NullPointerException.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserConfig(UserConfig2 userConfig2) {
        RequestBus.setUserConfig(userConfig2);
    }

    /**
     * Hands the same source to both ParamStore and AppConfigRegistry.
     */
    public static void registerConfig(AppConfigSource appConfigSource) {
        ParamStore.setConfigSource(appConfigSource);
        AppConfigRegistry.set(appConfigSource);
    }

    public static void setDebug(boolean debug) {
        FilterConfig.setDebug(debug);
    }

    public static void setFilterKeys(String[] inclusions) {
        FilterConfig.setInclusions(inclusions);
    }

    /**
     * Passes whatever appContext holds now, which is null before init or setAppContext.
     */
    public static void registerInitConfig() {
        RequestBus.setContext(appContext);
    }

    public static void bindAccount(Context context, Account account) {
        RegisterManager.bindAccount(context, account);
    }

    public static String getAnonymousId(Context context) {
        return ParamStore.getAnonymousId(context);
    }

    /**
     * Null or empty bundles are dropped and never reach RequestBus.
     */
    public static void addBundleParams(Bundle bundle) {
        if (bundle != null && bundle.size() > 0) {
            RequestBus.addBundleParams(bundle);
        }
    }

    public static void setUserType(int userType) {
        ParamStore.setUserType(userType);
    }

    public static void setUserUniqueId(String userUniqueId) {
        ParamStore.setUserUniqueId(userUniqueId);
    }

    public static void addEventListener(EventListener eventListener) {
        RequestBus.addEventListener(eventListener);
    }

    public static void setCustomParam(String custom) {
        ParamStore.setCustomParam(custom);
    }

    public static String getCustomDeviceId() {
        return customDeviceId;
    }

    public static void setCustomDeviceId(String customDeviceId2) {
        customDeviceId = customDeviceId2;
    }

    /**
     * Only the first call builds the instance and uses its debug flag. Later calls still refresh
     * appContext and can switch fromActivity on, but the existing engine keeps its original
     * context and flags.
     */
    static void init(Context context, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("context = null");
        }
        initialized = true;
        // Only ever switches the flag on; a non-Activity context leaves an earlier
        // setFromActivity(true) in place.
        if (context instanceof Activity) {
            fromActivity = true;
        }
        // Assigned before construction because the constructor passes appContext to
        // SdkEnvironment, LocalStore and RegisterEngine.
        appContext = context.getApplicationContext();
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from both building one.
        if (instance == null) {
            synchronized (DeviceRegisterManager.class) {
                if (instance == null) {
                    instance = new DeviceRegisterManager(debug);
                    // The engine is started before activity callbacks are registered, both exactly
                    // once, inside the lock.
                    instance.core.start();
                    Bootstrap.registerActivityCallbacks(appContext);
                }
            }
        }
        // instance is non-null here, since the block above either found or created it.
        if (Logger.isDebug()) {
            Logger.debug(TAG, "DeviceRegister init, DeviceRegister : " + instance.toString() + ", process : " + android.os.Process.myPid());
        }
    }

    public static void setFromActivity(boolean fromActivity2) {
        fromActivity = fromActivity2;
    }

    /**
     * Resets enabled to debug, then detects the main process and ensures local ids before building
     * the engine. The finished engine is handed to ParamStore last.
     */
    private DeviceRegisterManager(boolean debug) {
        enabled = debug;
        SdkEnvironment.detectMainProcess(appContext);
        LocalStore.ensureLocalIds(appContext);
        this.core = new RegisterEngine(appContext, debug);
        FilterConfig.setFromActivity(fromActivity);
        ParamStore.setEngine(this.core);
    }

    /**
     * The params reach the handler only if it is a DefaultRegister. The engine's cached header is
     * then cleared whenever an instance exists, even if the handler was skipped.
     */
    public static void updateUserInfo(Context context, String params) {
        RegisterHandler h = RegisterManager.getHandler(context);
        if (h instanceof DefaultRegister) {
            ((DefaultRegister) h).setUserInfo(params);
        }
        DeviceRegisterManager tmp = instance;
        if (tmp != null) {
            tmp.clearCache();
        }
    }

    private void clearCache() {
        if (this.core != null) {
            this.core.clearCachedHeader();
        }
    }

    /**
     * Forwards the flag unchanged to ParamStore.setAsync; DeviceRegisterInitializer passes its
     * async argument here.
     */
    public static void setSyncEnabled(boolean enabled2) {
        ParamStore.setAsync(enabled2);
    }

    public static void setStorageEnabled(boolean storageEnabled) {
        SharedPrefs.setStorageEnabled(storageEnabled);
    }

    /**
     * Does nothing before init.
     */
    public static void setUserProfile(Context context, String userProfile) {
        DeviceRegisterManager tmp = instance;
        if (instance != null) {
            tmp.core.setUserProfile(context, userProfile);
        }
    }

    public static void initRegister(Context context, boolean async) {
        RegisterManager.initHandler(context, async);
    }

    public static void setLocalDebug(boolean localDebug2) {
        localDebug = localDebug2;
    }

    public static boolean isLocalDebug() {
        return localDebug;
    }

    /**
     * Stores the flag even when it returns false. Only after init, with an engine present, does it
     * drop cachedUuid, ask the engine to refresh and return true.
     */
    public static boolean setEnabledWithRefresh(boolean enabled2) {
        enabled = enabled2;
        DeviceRegisterManager tmp = instance;
        if (isInitialized() && tmp != null) {
            RegisterEngine engine = tmp.core;
            if (engine != null) {
                cachedUuid = null;
                engine.setFlagWithRefresh(enabled2);
                return true;
            }
        }
        return false;
    }

    /**
     * Like setEnabledWithRefresh, but it keeps cachedUuid and returns nothing; before init the
     * flag is stored and the callback is not handed to any engine.
     */
    public static void setEnabledWithCallback(boolean enabled2, long timeout, TimedCallback callback) {
        enabled = enabled2;
        DeviceRegisterManager tmp = instance;
        if (isInitialized() && tmp != null) {
            RegisterEngine engine = tmp.core;
            if (engine != null) {
                engine.setFlagWithCallback(enabled2, timeout, callback);
            }
        }
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public static void setLegacyFlag(boolean flag) {
    }

    /**
     * After init, ids come from the engine, and only null values are skipped, so an empty string
     * is still put. Before init with appContext set, empty stored values are skipped, and
     * clientudid is never added. Example: stored device_id "d1" with no install_id adds only
     * device_id=d1.
     */
    public static void fillDeviceIds(Map<String, String> params) {
        DeviceRegisterManager tmp = instance;
        if (params == null) {
            return;
        }
        if (tmp != null) {
            String openUdId = getOpenUdId2();
            if (openUdId != null) {
                params.put("openudid", openUdId);
            }
            String clientUdid = getClientUdid();
            if (clientUdid != null) {
                params.put("clientudid", clientUdid);
            }
            String installId = getInstallId2();
            if (installId != null) {
                params.put("install_id", installId);
            }
            String deviceId = getDeviceId2();
            if (deviceId != null) {
                params.put("device_id", deviceId);
            }
        } else if (appContext != null) {
            // Mode 0 is Context.MODE_PRIVATE; device_id and install_id come from this file,
            // openudid from the SharedPrefs.getUdidFileName() file.
            SharedPreferences sp = appContext.getSharedPreferences(SharedPrefs.getIdsFileName(), 0);
            String deviceId2 = sp.getString("device_id", "");
            if (!TextUtils.isEmpty(deviceId2)) {
                params.put("device_id", deviceId2);
            }
            String installId2 = sp.getString("install_id", "");
            if (!TextUtils.isEmpty(installId2)) {
                params.put("install_id", installId2);
            }
            SharedPreferences sp2 = appContext.getSharedPreferences(SharedPrefs.getUdidFileName(), 0);
            String openUdid = sp2.getString("openudid", null);
            if (!TextUtils.isEmpty(openUdid)) {
                params.put("openudid", openUdid);
            }
        }
    }

    /**
     * Before init with a context, this reads device_id from the ids file and defaults to empty;
     * otherwise it asks the engine, which gives empty when there is no instance.
     */
    public static String getCachedDeviceId() {
        if (instance == null && appContext != null) {
            return appContext.getSharedPreferences(SharedPrefs.getIdsFileName(), 0).getString("device_id", "");
        }
        return getDeviceId2();
    }

    /**
     * Reads the udid file, not the ids file; the default here is null rather than empty.
     */
    public static String getCachedOpenUdId() {
        if (instance == null && appContext != null) {
            return appContext.getSharedPreferences(SharedPrefs.getUdidFileName(), 0).getString("openudid", null);
        }
        return getOpenUdId2();
    }

    /**
     * Falls back to the ids file with a null default; with neither instance nor context, it
     * returns empty.
     */
    public static String getCachedClientUdid() {
        if (instance == null && appContext != null) {
            return appContext.getSharedPreferences(SharedPrefs.getIdsFileName(), 0).getString("clientudid", null);
        }
        return getClientUdid();
    }

    /**
     * Same fallback as getCachedClientUdid, using the install_id key.
     */
    public static String getCachedInstallId() {
        if (instance == null && appContext != null) {
            return appContext.getSharedPreferences(SharedPrefs.getIdsFileName(), 0).getString("install_id", null);
        }
        return getInstallId2();
    }

    public static void setRegion(String region) {
        ParamStore.setRegion(region);
    }

    public static void addRegisterListener(Listener listener) {
        RequestBus.addListener(listener);
    }

    public static void addSessionListener(SessionListener listener) {
        RequestBus.addSessionListener(listener);
    }

    /**
     * Only stored; getSessionProvider returns it as is, null until set.
     */
    public static void setSessionProvider(StringProvider provider) {
        sessionProvider = provider;
    }

    public static void setPrivacyMode(boolean privacy) {
        privacyMode = privacy;
    }

    public static boolean isPrivacyMode() {
        return privacyMode;
    }

    public void startRegister() {
        this.core.startRegister();
    }

    public static StringProvider getSessionProvider() {
        return sessionProvider;
    }

    public static boolean isRegistered(Context context) {
        return RegisterManager.isRegistered(context);
    }

    /**
     * Returns null before any app context is set. Otherwise it returns a one-entry map whose
     * x-tt-dt value is empty when no token is stored.
     */
    public static Map<String, String> getDeviceTokenHeaders() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        String deviceToken = SharedPrefs.getIdsPrefs(context).getString("device_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("x-tt-dt", deviceToken);
        return headers;
    }

    /**
     * Before init, a new DefaultRegister is built from the given context; after init, the
     * registered handler is used only if it is a DefaultRegister. Either way, device_token is then
     * removed synchronously with commit.
     */
    public static void clearDeviceToken(Context context, String deviceToken) {
        RegisterHandler h;
        if (initialized) {
            h = RegisterManager.getHandler(context);
        } else {
            h = new DefaultRegister(context, isLocalDebug());
        }
        if (h instanceof DefaultRegister) {
            ((DefaultRegister) h).clearDeviceToken(context, deviceToken);
        }
        SharedPreferences sp = SharedPrefs.getIdsPrefs(context);
        sp.edit().remove("device_token").commit();
    }

    /**
     * Identical to resetLocalData: both only call RequestBus.clearStoredIds.
     */
    public static void clearLocalData() {
        RequestBus.clearStoredIds();
    }

    public static void resetLocalData() {
        RequestBus.clearStoredIds();
    }

    /**
     * Returns empty before init; this getter logs only when an instance exists, while the three
     * below log on every call.
     */
    public static String getInstallId2() {
        DeviceRegisterManager tmp = instance;
        String installId = "";
        if (tmp != null) {
            installId = tmp.core.getInstallId();
            if (Logger.isDebug()) {
                Logger.debug(TAG, "getInstallId() called,return value : " + installId);
            }
        }
        return installId;
    }

    public static String getDeviceId2() {
        String deviceId = "";
        DeviceRegisterManager tmp = instance;
        if (tmp != null) {
            deviceId = tmp.core.getDeviceId();
        }
        if (Logger.isDebug()) {
            Logger.debug(TAG, "getDeviceId() called,return value : " + deviceId);
        }
        return deviceId;
    }

    public static String getOpenUdId2() {
        String openUdId = "";
        DeviceRegisterManager tmp = instance;
        if (tmp != null) {
            openUdId = tmp.core.getOpenUdid();
        }
        if (Logger.isDebug()) {
            Logger.debug(TAG, "getOpenUdId() called,return value : " + openUdId);
        }
        return openUdId;
    }

    public static String getClientUdid() {
        String clientUdId = "";
        DeviceRegisterManager tmp = instance;
        if (tmp != null) {
            clientUdId = tmp.core.getClientUdid();
        }
        if (Logger.isDebug()) {
            Logger.debug(TAG, "getClientUDID() called,return value : " + clientUdId);
        }
        return clientUdId;
    }

    /**
     * Does nothing before init.
     */
    public static void updateDeviceInfo() {
        DeviceRegisterManager tmp = instance;
        if (tmp != null) {
            tmp.core.updateDeviceInfo();
            if (Logger.isDebug()) {
                Logger.debug(TAG, "updateDeviceInfo call  device_register");
            }
        }
    }

    /**
     * Double-checked under lock, so concurrent first calls share one random UUID. The same string
     * is returned until setEnabledWithRefresh clears it.
     */
    public static String getOrCreateUuid() {
        if (TextUtils.isEmpty(cachedUuid)) {
            synchronized (lock) {
                if (TextUtils.isEmpty(cachedUuid)) {
                    cachedUuid = UUID.randomUUID().toString();
                }
            }
        }
        return cachedUuid;
    }

    /**
     * Implementations are registered through addRegisterListener and kept by RequestBus.
     */
    public interface Listener {
        void onFlagChanged(boolean z);

        void onIdChanged(String str, String str2);

        void onStatusChanged(boolean z, boolean z2);
    }

}

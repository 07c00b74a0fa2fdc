/*
 * A static entry point. setConfig wires the host's options into the user setter, the header, the
 * send policy and the registration manager, then starts the event log, and keeps the application
 * context as the sign that setup happened. getContext and getManager give null until then. The id
 * getters read AppLogInfo directly and do not wait for setConfig.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

import gsdk.library.wrapper_utility.Logger;

/**
 * Starts the event log and device registration from the options AppLogBuilder built; the id
 * getters are the ones of AppLogInfo.
 */
public final class TeaAgent {

    /**
     * Non-null exactly when setConfig has run. Volatile, so getManager on other threads sees it.
     */
    private static volatile Context appContext;

    private TeaAgent() {
    }

    /**
     * Runs once; later calls are ignored. The host's values and switches are handed to the event
     * log and device registration first, then AppLogManager.init starts both: its ActionReaper
     * thread brings up DeviceRegisterManager, whose engine registers the device in the background.
     */
    public static synchronized void setConfig(AppLogBuilder.Options options) {
        // The check and the later assignment both happen under the class lock, so two racing calls
        // cannot both get past it; a repeat call is ignored even if its options differ.
        if (appContext != null) {
            return;
        }
        Context context = options.context.getApplicationContext();
        AppLogUserSetter.setCallback(options.userCallback);
        HeaderHelper.setAppKey(options.appKey);
        // Copied into a local so the anonymous policy captures one fixed value. Compression and
        // the blocklist are always on.
        boolean encrypt = options.encrypt;
        AppLogManager.setSendPolicy(new AppLogManager.SendPolicy() {
            @Override
            public boolean isEncryptEnabled() {
                return encrypt;
            }

            @Override
            public boolean isCompressEnabled() {
                return true;
            }

            @Override
            public boolean isBlocklistEnabled() {
                return true;
            }
        });
        // Sending is blocked exactly when the user setter's allowSync() returns false.
        AppLogManager.setBlockSending(!AppLogUserSetter.allowSync());
        AppLogManager.setDebugMode(Logger.isDebug());
        DeviceRegisterManager.setAppContext(context);
        DeviceRegisterManager.setDebug(Logger.isDebug());
        DeviceRegisterManager.registerConfig(options.appConfig);
        // Set before AppLogManager.init, so getContext and getManager already answer while init
        // runs.
        appContext = context;
        AppLogManager.init(context, options.activeTask, options.urlConfig);
        AppLogUserSetter.markInitialized();
    }

    public static String getServerDeviceId() {
        return AppLogInfo.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLogInfo.getInstallId();
    }

    static Context getContext() {
        return appContext;
    }

    /**
     * The event log's instance once setConfig ran, else null.
     */
    static AppLogManager getManager() {
        Context context = appContext;
        return context != null ? AppLogManager.getInstance(context) : null;
    }
}

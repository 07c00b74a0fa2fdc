/*
 * A builder for the event log's start-up settings. The context, the launch flag, the URL config
 * and the app values are fixed by create. The user callback, the app key and encryption can be set
 * afterwards in any order. build copies everything into an Options object that TeaAgent.setConfig
 * reads.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * Collects what TeaAgent.setConfig starts the event log with: the context, whether the process
 * began with an active task (a user launch), the server addresses, the host's app values, its
 * callback, the app key and whether uploads are encrypted.
 */
public final class AppLogBuilder {

    private final Context context;
    private final boolean activeTask;
    private final AppLogConfig urlConfig;
    private final AppConfigSource appConfig;
    /**
     * The user callback stays null unless setUserCallback is called.
     */
    private AppLogUserSetter.Callback userCallback;
    /**
     * The app key likewise stays null unless setAppKey is called.
     */
    private String appKey;
    /**
     * Encryption is on by default; only setEncrypt(false) turns it off.
     */
    private boolean encrypt = true;

    private AppLogBuilder(Context context, boolean activeTask, AppLogConfig urlConfig, AppConfigSource appConfig) {
        this.context = context;
        this.activeTask = activeTask;
        this.urlConfig = urlConfig;
        this.appConfig = appConfig;
    }

    public static AppLogBuilder create(Context context, boolean activeTask, AppLogConfig urlConfig,
            AppConfigSource appConfig) {
        return new AppLogBuilder(context, activeTask, urlConfig, appConfig);
    }

    public AppLogBuilder setUserCallback(AppLogUserSetter.Callback callback) {
        this.userCallback = callback;
        return this;
    }

    public AppLogBuilder setAppKey(String key) {
        this.appKey = key;
        return this;
    }

    public AppLogBuilder setEncrypt(boolean on) {
        this.encrypt = on;
        return this;
    }

    /**
     * Each build returns a new Options object that holds the builder's values at that moment, so
     * later setter calls do not change it.
     */
    public Options build() {
        return new Options(this);
    }

    /**
     * The settings as built; read by TeaAgent.setConfig.
     */
    public static final class Options {
        final Context context;
        final boolean activeTask;
        final AppLogConfig urlConfig;
        final AppConfigSource appConfig;
        final AppLogUserSetter.Callback userCallback;
        final String appKey;
        final boolean encrypt;

        private Options(AppLogBuilder b) {
            context = b.context;
            activeTask = b.activeTask;
            urlConfig = b.urlConfig;
            appConfig = b.appConfig;
            userCallback = b.userCallback;
            appKey = b.appKey;
            encrypt = b.encrypt;
        }
    }
}

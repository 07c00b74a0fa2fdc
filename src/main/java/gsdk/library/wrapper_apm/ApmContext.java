package gsdk.library.wrapper_apm;

import android.app.Application;
import android.content.Context;

public class ApmContext {

    private static boolean enabled;
    private static boolean debug;
    private static Application application;
    private static volatile BaseApmConfig config;
    private static volatile long initTimestamp;
    private static volatile long startTimestamp;
    private static volatile ReportInfoProvider reportInfoProvider;

    public static void setEnabled(boolean enabled) {
        ApmContext.enabled = enabled;
    }

    /**
     * Returns false in debug mode even when enabled is true.
     */
    public static boolean isMonitorEnabled() {
        return enabled && !debug;
    }

    public static void setDebug(boolean debug) {
        ApmContext.debug = debug;
    }

    /**
     * if this app is in debug mode
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * get application
     *
     * may return null if init(context) has not been called, you must check it
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Stores the application of the given context.
     */
    public static void init(Context context) {
        // A null context is ignored and leaves any earlier application in place. The cast requires
        // the application context to be an Application.
        if (context != null) {
            application = (Application) context.getApplicationContext();
        }
    }

    /**
     * The hub's config; its context becomes the application when init has not set one.
     */
    public static void setConfig(BaseApmConfig apmConfig) {
        config = apmConfig;
        if (apmConfig != null && application == null) {
            init(apmConfig.getContext());
        }
    }

    /**
     * Null before ApmHub.init.
     */
    public static BaseApmConfig getConfig() {
        return config;
    }

    public static void setInitTimestamp(long timestamp) {
        initTimestamp = timestamp;
    }

    public static long getInitTimestamp() {
        return initTimestamp;
    }

    public static void setStartTimestamp(long timestamp) {
        startTimestamp = timestamp;
    }

    public static long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * True when the config's process is the app's own one (the package name), or when it names
     * no process.
     */
    public static boolean isMainProcess() {
        BaseApmConfig apmConfig = config;
        String processName = apmConfig == null ? null : apmConfig.getProcessName();
        if (processName == null || processName.isEmpty() || application == null) {
            return true;
        }
        return processName.equals(application.getPackageName());
    }

    /**
     * Null until the host sets one.
     */
    public static ReportInfoProvider getReportInfoProvider() {
        return reportInfoProvider;
    }

    public static void setReportInfoProvider(ReportInfoProvider provider) {
        reportInfoProvider = provider;
    }

    /**
     * The minute of the monitor's run in which the time (ms since the epoch) falls, counted from
     * ApmHub.init (0 for the first minute); -1 before init and for an earlier time.
     */
    public static long getCrashSection(long timeMs) {
        long start = startTimestamp;
        if (start <= 0 || timeMs < start) {
            return -1;
        }
        return (timeMs - start) / 60000L;
    }
}

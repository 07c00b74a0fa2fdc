/*
 * Static gate in front of one replaceable LogDelegate. Info, debug and warn calls reach the
 * delegate only when enabled is true and a delegate is set. logWarnVerbose depends on debugEnabled
 * instead and ignores enabled.
 */
package gsdk.library.wrapper_apm;

public class LogDispatcher {

    private static boolean enabled = true;

    private static boolean debugEnabled = false;

    private static LogDelegate delegate;

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static void setDebugEnabled(boolean isEnable) {
        debugEnabled = isEnable;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * A non-null delegate switches enabled back on, so call setEnabled(false) after this to keep
     * logging off.
     */
    public static void setDelegate(LogDelegate newDelegate) {
        delegate = newDelegate;

        if (newDelegate != null) {
            LogDispatcher.enabled = true;
        }
    }

    public static LogDelegate getDelegate() {
        return delegate;
    }

    public static void logInfo(String tag, String info) {
        if (enabled && delegate != null) {
            delegate.info(tag, info);
        }
    }

    /**
     * Gated by enabled, not by debugEnabled.
     */
    public static void logDebug(String tag, String debug) {
        if (enabled && delegate != null) {
            delegate.debug(tag, debug);
        }
    }

    public static void logWarn(String tag, String warn) {
        if (enabled && delegate != null) {
            delegate.warn(tag, warn);
        }
    }

    public static void logWarnVerbose(String tag, String warn) {
        if (debugEnabled && delegate != null) {
            delegate.warn(tag, warn);
        }
    }
}

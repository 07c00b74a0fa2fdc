/*
 * Only stores the values for the registration code to read; volatile lets a value set on one
 * thread be seen by others.
 */
package gsdk.library.wrapper_applog;

/**
 * Switches of device registration: setDebug(boolean) logs each request and reply, setInclusions(String[]) limits the
 * header sent to the keys named (the ids are always sent), setFromActivity(boolean) records whether the process
 * was started from an Activity.
 */
final class FilterConfig {

    private static volatile boolean debug;
    /**
     * null means no limit. The array is kept as given, not copied.
     */
    private static volatile String[] inclusions;
    private static volatile boolean fromActivity;

    private FilterConfig() {
    }

    static void setDebug(boolean on) {
        debug = on;
    }

    static void setInclusions(String[] keys) {
        inclusions = keys;
    }

    static void setFromActivity(boolean value) {
        fromActivity = value;
    }

    static boolean isDebug() {
        return debug;
    }

    static String[] getInclusions() {
        return inclusions;
    }

    static boolean isFromActivity() {
        return fromActivity;
    }
}

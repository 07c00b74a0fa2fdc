package gsdk.library.wrapper_applog;

/**
 * Switches of device registration: a(boolean) logs each request and reply, a(String[]) limits the
 * header sent to the keys named (the ids are always sent), b(boolean) records whether the process
 * was started from an Activity.
 */
final class FilterConfig {

    private static volatile boolean debug;
    private static volatile String[] inclusions;
    private static volatile boolean fromActivity;

    private FilterConfig() {
    }

    static void a(boolean on) {
        debug = on;
    }

    static void a(String[] keys) {
        inclusions = keys;
    }

    static void b(boolean value) {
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

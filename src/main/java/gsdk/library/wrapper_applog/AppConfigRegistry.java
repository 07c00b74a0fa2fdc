/*
 * A static, process-wide slot for the host's AppConfigSource. set replaces any earlier source, and
 * get returns null until a source has been set.
 */
package gsdk.library.wrapper_applog;

/**
 * Holds the host's AppConfigSource, from which the header is filled.
 */
final class AppConfigRegistry {

    /**
     * The field is volatile, so a source set on one thread is visible to readers on any other
     * thread.
     */
    private static volatile AppConfigSource source;

    private AppConfigRegistry() {
    }

    static void set(AppConfigSource appConfigSource) {
        source = appConfigSource;
    }

    static AppConfigSource get() {
        return source;
    }
}

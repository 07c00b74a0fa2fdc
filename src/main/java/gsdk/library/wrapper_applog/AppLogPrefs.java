/*
 * Holds the name of the SharedPreferences file in a volatile static, which starts out as
 * "applog_stats". A new name applies only to code that reads it after setName.
 */
package gsdk.library.wrapper_applog;

/**
 * Name of the SharedPreferences file of the event log's settings and counters.
 */
final class AppLogPrefs {

    private static volatile String name = "applog_stats";

    private AppLogPrefs() {
    }

    static String getName() {
        return name;
    }

    static void setName(String value) {
        name = value;
    }
}

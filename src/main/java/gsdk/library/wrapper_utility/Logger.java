/*
 * Gates every log call on one process-wide level that uses android.util.Log's priority constants.
 * A call writes only when its own priority is at or above that level, and the alias methods all go
 * through the same checks.
 */
package gsdk.library.wrapper_utility;

import android.util.Log;

/**
 * The SDK libraries' log gate. The level uses android.util.Log's constants; a message is written
 * only when its level is at or above the set level. debug() is a short form of isDebug(),
 * and d(tag, msg) and log(tag, msg) write at debug level.
 */
public class Logger {

    /**
     * Starts at WARN, so verbose, debug and info output stays silent until setLevel lowers the
     * level; volatile makes a change made on one thread visible to the others.
     */
    private static volatile int level = Log.WARN;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void setLogLevel(int logLevel) {
        setLevel(logLevel);
    }

    public static boolean isDebug() {
        return level <= Log.DEBUG;
    }

    public static boolean debug() {
        return isDebug();
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        // VERBOSE is the lowest priority, so this writes only when the level is VERBOSE itself; a
        // null message is dropped rather than passed to Log.
        if (level <= Log.VERBOSE && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, msg, t);
        }
    }
}

package gsdk.library.wrapper_push;

import android.util.Log;

/**
 * Part of the replacement of the maker's push library (not served): the library's log. Debug lines are
 * written only while the library runs in debug mode (PushOptions.setIsDebug).
 */
public class PushLog {
    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

/*
 * Thin wrappers over android.util.Log that write under one shared tag and do nothing unless
 * NpthGlobals' config reports debug mode, which every call reads afresh. The overloads that take a
 * tag put it at the start of the message text instead of using it as the Log tag.
 */
package gsdk.library.wrapper_apm;

import android.util.Log;

public final class NpthLogger {

    private static final String TAG = "npth";

    public static void info(Object message) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void debug(Object message) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }


    public static void error(Throwable throwable) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.e(TAG, "NPTH Catch Error", throwable);
        }
    }

    /**
     * Appends " NPTH Catch Error" to the caller's tag, so a tag of "Upload" logs "Upload NPTH
     * Catch Error" with the stack trace.
     */
    public static void error(String tag, Throwable throwable) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.e(TAG, tag + " NPTH Catch Error", throwable);
        }
    }

    /**
     * String concatenation writes a null message as the text "null", joined to the tag by one
     * space.
     */
    public static void error(String tag, Object message) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.e(TAG, tag + " " + message);
        }
    }

    public static void error(String tag, Object message, Throwable throwable) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.e(TAG, tag + " " + message, throwable);
        }
    }

    public static void info(String tag, Object message) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.i(TAG, tag + " " + message);
        }
    }

    public static void warn(Throwable throwable) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.w(TAG, "NPTH Catch Error", throwable);
        }
    }

    public static void warn(String message) {
        if (NpthGlobals.getConfig().isDebugMode()) {
            Log.w(TAG, message);
        }
    }
}

/*
 * Routes all logging through one replaceable printer: each static call uses the printer current at
 * that moment and forwards to it. Because the field is volatile, a printer set on one thread is
 * used afterwards by calls on any thread.
 */
package gsdk.library.wrapper_apm;

import android.util.Log;

/**
 * The monitoring library's log. Every message goes to the current printer; BasePrinter writes to
 * the Android log, and the hub installs ApmLogPrinter, which also collects the messages.
 */
public final class ApmLog {
    private static volatile BasePrinter printer = new BasePrinter();

    private ApmLog() {
    }

    /**
     * A null printer is ignored, so there is always one to print with.
     */
    public static void setPrinter(BasePrinter newPrinter) {
        if (newPrinter != null) {
            printer = newPrinter;
        }
    }

    /**
     * Same as debug: both print at debug level.
     */
    public static void log(String tag, String message) {
        printer.logDebug(tag, message);
    }

    public static void debug(String tag, String message) {
        printer.logDebug(tag, message);
    }

    public static void error(String tag, String message) {
        printer.logError(tag, message);
    }

    /**
     * Passes the throwable on, so the printer can write its stack trace with the message.
     */
    public static void error(String tag, String message, Throwable throwable) {
        printer.logErrorWithThrowable(tag, message, throwable);
    }

    /**
     * Writes each message to the Android log under its tag.
     */
    public static class BasePrinter {
        public void logDebug(String tag, String message) {
            // String.valueOf turns a null message into the text "null" before it reaches the
            // Android log.
            Log.d(tag, String.valueOf(message));
        }

        public void logDebugWithError(String tag, String message, Throwable throwable) {
            Log.d(tag, String.valueOf(message), throwable);
        }

        public void logError(String tag, String message) {
            Log.e(tag, String.valueOf(message));
        }

        public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}

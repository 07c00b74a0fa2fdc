/*
 * Routes debug logging through a LogSink that can be swapped. The static log methods read the
 * volatile sink once and forward to it, and they do nothing when the sink has been set to null.
 * The default sink formats the message and writes it under the memory tag. It writes only when
 * MemoryWidgetConfig.enabled or the debug flag is true.
 */
package gsdk.impl.core.DEFAULT;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Logger3 {

    public final static String TAG = MemoryWidgetConfig.MEMORY_TYPE;

    public interface LogSink {

        void log(@NonNull String msg, @NonNull Object... args);

        void log(@Nullable Throwable t, @NonNull String msg, @NonNull Object... args);
    }

    static class DefaultLogger implements LogSink {

        @Override
        public void log(@NonNull String msg, @NonNull Object... args) {
            // Both switches must be off for the message to be dropped; formatting happens only
            // after this check, so muted calls cost no String.format.
            if (!MemoryWidgetConfig.enabled && !debug) {
                return;
            }

            String logMsg = String.format(msg, args);
            // A message under 4000 characters goes out in one call. A longer one is split at
            // newlines, so any single line that is itself over the limit is still written whole.
            if (logMsg.length() < 4000) {
                Log.d(TAG, logMsg);
            } else {
                //It's too long to be logged......
                String[] subStrs = logMsg.split("\n", -1);
                for (String subStr : subStrs) {
                    Log.d(TAG, subStr);
                }
            }
        }

        @Override
        public void log(@Nullable Throwable t, @NonNull String msg, @NonNull Object... args) {
            // The formatted message and the stack trace are joined, then passed as the argument to
            // "%s". This way percent signs inside the trace are not read as format codes, and the
            // same enable check applies.
            String msgLog = String.format(msg, args) + "\n" + Log.getStackTraceString(t);
            log("%s", msgLog);
        }
    }
    /**
     * Static and not volatile; it is changed only through setDebug and read by the default sink.
     */
    private static boolean debug;
    private volatile static LogSink logger = new DefaultLogger();

    // 用于全局关闭log
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Throwing here stops the class from being created, even by reflection.
     */
    private Logger3() {
        throw new AssertionError();
    }

    /**
     * Passing null turns logging off, because both static log methods return early on a null sink.
     */
    public static void setLogger(@Nullable LogSink logger) {
        Logger3.logger = logger;
    }

    public static void log(@NonNull String msg, @NonNull Object... args) {
        // The field is copied into a local, so a concurrent setLogger(null) can't slip in between
        // the null check and the call.
        LogSink sink = logger;
        if (sink == null) {
            return;
        }
        sink.log(msg, args);
    }

    public static void log(@Nullable Throwable t, @NonNull String msg, @NonNull Object... args) {
        LogSink sink = logger;
        if (sink == null) {
            return;
        }
        sink.log(t, msg, args);
    }
}

/*
 * Task-level logging to Android Log under the TeaLog_Task tag. It is gated by a public static flag
 * that defaults to false, so warn, info and debug print nothing until enabled is set to true.
 */
package gsdk.library.wrapper_applog;

import android.util.Log;

public class TeaLogger {

    public static class TaskLogger {
        public static boolean enabled = false;
        private static final String TAG = "TeaLog_Task";

        public static void warn(String msg) {
            if (enabled) {
                Log.w(TAG, msg);
            }
        }

        public static void info(String msg) {
            if (enabled) {
                Log.i(TAG, msg);
            }
        }

        public static void debug(String msg) {
            if (enabled) {
                Log.d(TAG, msg);
            }
        }
    }
}

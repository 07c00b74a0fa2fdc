/*
 * Writes IM debug lines to logcat under the im-core tag only while enabled. The flag is volatile,
 * so a toggle on one thread is seen on the others.
 */
package gsdk.impl.im.DEFAULT;

import android.util.Log;

/**
 * The IM client's own log, tag "im-core"; off until setEnabled(true).
 */
public class ClientLog {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d("im-core", msg);
        }
    }
}

/*
 * Answers whether the native memory-map dump may run; it needs both a context and the config
 * switch.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;

/** Whether the native memory-map dump runs: the monitor's remote config switches it (ConfigManager). */
public final class NativeDumpSwitch {
    private NativeDumpSwitch() {
    }

    /** False without a context. */
    public static boolean isEnabled(Context context) {
        // ConfigManager is asked only when a context is given.
        return context != null && ConfigManager.getInstance().isNativeMapDumpEnabled();
    }
}

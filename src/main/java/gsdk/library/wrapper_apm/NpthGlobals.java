/*
 * Gives the npth helpers static access to ApmContext's state. Both the context and the debug flag
 * are read from the hub on every call, so they always follow it and never hold a stale value; the
 * single shared config object keeps no state of its own.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;

/**
 * What the crash-side helpers (npth) read of the app: its context and whether debug logging is on,
 * both those of the monitoring hub (ApmContext).
 */
public final class NpthGlobals {
    private static final NpthConfig CONFIG = new NpthConfig();

    private NpthGlobals() {
    }

    /**
     * Null before the hub has the application.
     */
    public static Context getContext() {
        return ApmContext.getApplication();
    }

    public static NpthConfig getConfig() {
        return CONFIG;
    }

    public static final class NpthConfig {
        private NpthConfig() {
        }

        public boolean isDebugMode() {
            return ApmContext.isDebug();
        }
    }
}

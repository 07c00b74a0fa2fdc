/*
 * Holds only the callback type through which AppLogManager.fetchMonitorParams reports the monitor
 * parameters, or reports that they are missing.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * Types for AppLogManager.fetchMonitorParams.
 */
public final class MonitorHelper {

    /**
     * Private, so the holder class is never instantiated.
     */
    private MonitorHelper() {
    }

    /**
     * Exactly one method is called: onReady with the app id, context, device id and monitor host, or
     * onUnavailable when any of them is missing.
     */
    public interface Callback {
        void onReady(String aid, Context context, String deviceId, String monitorUri);

        void onUnavailable();
    }
}

/*
 * Writes every message at its level to the Android log under one tag, and also to the app's event
 * config when one is set.
 */
package gsdk.library.wrapper_share;

import android.util.Log;

import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig;

/** The share library's log: the system log, and the app's log through the event config once set. */
public final class ShareLogger {
    private static final String TAG = "ShareSdk";

    private ShareLogger() {
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int level, String msg) {
        // String.valueOf turns a null message into the text "null", so neither log call receives
        // null.
        Log.println(level, TAG, String.valueOf(msg));
        // The config is read on every call, so messages logged before it is set reach only the
        // system log.
        IShareEventConfig config = ShareConfigManager.getInstance().getEventConfig();
        if (config != null) {
            config.onALogEvent(level, TAG, String.valueOf(msg));
        }
    }
}

/*
 * Sends a single GET to the alert URI from a BackgroundTask, so the caller never waits on the
 * network. The reply and any failure are only written to the log. Nothing is returned and nothing
 * is stored.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.BackgroundTask;
import gsdk.library.wrapper_utility.HttpClient;
import gsdk.library.wrapper_utility.Logger;

/**
 * Asks the alert-check service, in the background, whether this device is flagged; the answer is
 * only logged. In child mode the request carries no device ids.
 */
final class AlertChecker {

    private AlertChecker() {
    }

    static void check(Context context, String alertUri, boolean childMode, boolean launchReport) {
        // When the URI is null or empty, no task is started at all.
        if (TextUtils.isEmpty(alertUri)) {
            return;
        }
        new BackgroundTask() {
            @Override
            public void run() {
                try {
                    // In child mode, addCommonParams is skipped, so the URL carries only the two
                    // flags appended below.
                    String url = childMode ? alertUri : NetworkClient.addCommonParams(alertUri, false);
                    url = NetworkClient.appendParams(url, new String[]{"child_mode", childMode ? "1" : "0",
                            "launch_report", launchReport ? "1" : "0"});
                    // The reply is not parsed; it only appears in the debug log.
                    String reply = HttpClient.getDefault().get(url, null, null);
                    Logger.debug("AppLog", "alert check: " + reply);
                } catch (Exception e) {
                    Logger.warn("AppLog", "alert check failed: " + e);
                }
            }
        }.execute();
    }
}

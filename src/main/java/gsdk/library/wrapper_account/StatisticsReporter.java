/*
 * Turns one settings fetch into an analytics event: it looks up the monitor through the account
 * SDK's config and sends the duration and the result as JSON.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/** Reports the captcha's statistics through the account SDK's events. */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    /** A settings fetch: how long it took and whether it succeeded (1) or not (0). */
    public static void statisticFetchConfig(long fetchTime, int result) {
        AccountHost host = AccountSdkInit.getConfig();
        // Either a missing config or a config without a monitor ends the call here, so no event is
        // built or sent.
        AppLogListener listener = host == null ? null : host.getMonitor();
        if (listener == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("duration", fetchTime);
            params.put("result", result);
        } catch (Exception ignored) {
            // plain keys
        }
        listener.onEvent("turing_verify_fetch_settings", params);
    }
}

/*
 * Both public methods fill a JSON object with fixed keys and pass it, with an event name, to send,
 * which looks up the listener on every call. platformAuthEvent always uses
 * passport_oauth_platform_auth, while onEvent takes the name from its caller.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/**
 * Sends the account SDK's events through the host's event listener (AccountHost.getMonitor): the
 * platform sign-in outcomes and the passport calls' results. No host, no event.
 */
public final class AuthEventReporter {
    private AuthEventReporter() {
    }

    public static void platformAuthEvent(String platform, String step, int status, String errorCode, String errorMsg,
                                         boolean isCancel, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
            params.put("step", step);
            params.put("status", status);
            // JSONObject.put with a null value removes the key, so a null code or message is
            // simply absent.
            params.put("error_code", errorCode);
            params.put("error_msg", errorMsg);
            // Sent as 1 or 0, not as a JSON boolean.
            params.put("is_cancel", isCancel ? 1 : 0);
            if (extra != null) {
                params.put("extra", extra);
            }
        } catch (Exception ignored) {
            // the keys are plain strings
        }
        send("passport_oauth_platform_auth", params);
    }

    public static void onEvent(String event, String platform, String step, BaseResult result, TuringConfig turingConfig) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", platform);
            params.put("step", step);
            // With no result, only platform and step are sent.
            if (result != null) {
                params.put("status", result.success ? 1 : 0);
                params.put("error_code", result.error);
                params.put("error_msg", result.errorMsg);
                params.put("log_id", result.logId);
            }
        } catch (Exception ignored) {
            // the keys are plain strings
        }
        send(event, params);
    }

    private static void send(String event, JSONObject params) {
        AccountHost host = AccountSdkInit.getConfig();
        // The listener is not cached. Events sent before init or without a listener are dropped,
        // and a host set later takes effect at once.
        AppLogListener listener = host == null ? null : host.getMonitor();
        if (listener != null) {
            listener.onEvent(event, params);
        }
    }
}

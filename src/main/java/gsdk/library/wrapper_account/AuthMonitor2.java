/*
 * Two static helpers over the host's listener: one logs when it is missing, and the other forwards
 * a sign-in outcome to AuthEventReporter.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/**
 * The monitor of platform sign-ins: each outcome goes to the host's event listener as
 * "passport_oauth_platform_auth" (status 1 success, 0 failure, with the error and the cancel flag).
 */
public final class AuthMonitor2 {
    private AuthMonitor2() {
    }

    /** Notes in the log when the host gives no event listener, so that the sign-in events go nowhere. */
    public static void checkMonitorService() {
        AccountHost host = AccountSdkInit.getConfig();
        // Checks only at call time; a listener set later is not noticed here.
        if (host == null || host.getMonitor() == null) {
            AccountLog.log("AuthMonitor", "no event listener: platform sign-in events are not reported");
        }
    }

    public static void onPlatformAuthEvent(String platform, int status, String errorCode, String errorMsg,
                                           boolean isCancel, JSONObject extra) {
        // Step "auth" separates these events from BaseCallbackHandler's "one_click" and "passport"
        // ones.
        AuthEventReporter.platformAuthEvent(platform, "auth", status, errorCode, errorMsg, isCancel, extra);
    }
}

/*
 * The three get...ErrorResponse methods share toError, which both returns the AuthError and sends
 * a failure event carrying the network type. handleAuthError sends the one_click event. All of
 * these events use platform "mobile" and status 0.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/**
 * The base of the one-tap (carrier) steps: turns a failed passport answer into the AuthError that
 * the step reports (the server's code and message; the network type goes into the event), and
 * reports a failed carrier sign-in.
 */
public abstract class BaseCallbackHandler {
    protected void handleAuthError(AuthError error) {
        // A null error sends nothing.
        if (error != null) {
            AuthEventReporter.platformAuthEvent("mobile", "one_click", 0, error.platformErrorCode,
                    error.platformErrorMsg, error.isCancel, null);
        }
    }

    protected AuthError getLoginErrorResponse(LoginResult2 result, String netType) {
        return toError(result, netType);
    }

    protected AuthError getBindErrorResponse(NetworkErrorHelper<BindInfo> result, String netType) {
        return toError(result, netType);
    }

    protected AuthError getForceBindErrorResponse(NetworkErrorHelper<MobileBindInfo> result, String netType) {
        return toError(result, netType);
    }

    private static AuthError toError(BaseResult result, String netType) {
        if (result == null) {
            // No answer gives code "-1", and no event is sent.
            return new AuthError("-1", "no answer");
        }
        // The int code becomes text, so 1030 turns into "1030"; the cancel flag is always false
        // here.
        AuthError error = new AuthError(result.error, result.errorMsg);
        JSONObject extra = new JSONObject();
        try {
            // A null netType leaves net_type out of extra.
            extra.put("net_type", netType);
        } catch (Exception ignored) {
            // a plain key
        }
        AuthEventReporter.platformAuthEvent("mobile", "passport", 0, error.platformErrorCode, error.platformErrorMsg,
                false, extra);
        return error;
    }
}

/*
 * Bridges a platform sign-in to the passport login: as the platform's AuthCallback it picks a
 * delegate factory by platform name from delegateMap, creates a login delegate with this object
 * and hands it the sign-in bundle. Failures never reach the passport; they become BindResult
 * errors delivered straight to the subclass's onLoginError.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

/**
 * The passport login after a platform sign-in: given as the platform's AuthCallback, it hands the
 * sign-in bundle to the platform's delegate, which logs in to the passport with the token; the
 * passport's answer comes to onLoginSuccess or onLoginError. A failed or cancelled sign-in comes to
 * onLoginError at once (error -2 for a cancel, -1 otherwise, with the platform's code and message
 * as the detail); so does a platform that has no delegate (-1).
 */
public abstract class LoginApi2 extends AccountBase implements LoginResultCallback {
    public static final int ERROR_CANCEL = -2;
    public static final int ERROR_PLATFORM = -1;

    private int appAuth;
    /**
     * The delegate of the latest onSuccess; cancel reaches only this one.
     */
    private AccountDelegate delegate;

    public LoginApi2(Context context, String platformAppId, String platform) {
        super(context, platformAppId, platform);
    }

    /** The platform's auth type (Google: 1, a server auth code is asked too). */
    public void setAppAuth(int authType) {
        this.appAuth = authType;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // delegateMap is inherited and keyed by platform name.
        AccountDelegate.DelegateFactory factory = delegateMap.get(platform);
        if (factory == null) {
            BindResult result = new BindResult(false, AccountApi2.API_SSO_LOGIN);
            result.error = ERROR_PLATFORM;
            result.errorMsg = "no passport login for platform " + platform;
            onLoginError(result);
            return;
        }
        // Every successful sign-in creates a new delegate, replacing any earlier one.
        delegate = factory.createLogin(this);
        delegate.login(bundle);
    }

    @Override
    public void onError(AuthError error) {
        BindResult result = new BindResult(false, AccountApi2.API_SSO_LOGIN);
        // A null error counts as a platform failure (-1), with no message or detail.
        result.error = error != null && error.isCancel ? ERROR_CANCEL : ERROR_PLATFORM;
        if (error != null) {
            result.errorMsg = error.platformErrorMsg;
            result.mDetailErrorMsg = error.platformErrorMsg;
            try {
                // A numeric code such as "12501" becomes 12501; a missing code becomes 0.
                result.mDetailErrorCode = error.platformErrorCode == null ? 0 : Integer.parseInt(error.platformErrorCode);
            } catch (NumberFormatException e) {
                // Non-numeric codes, e.g. "abc", also become 0 rather than failing the error path.
                result.mDetailErrorCode = 0;
            }
        }
        onLoginError(result);
    }

    /** Cancels the passport login in flight: no answer reaches this LoginApi2 afterwards. */
    public void cancel() {
        // Before any onSuccess there is no delegate, so cancel then does nothing.
        if (delegate != null) {
            delegate.cancelLogin();
        }
    }

    /** The passport's answer to the login, handed to onLoginSuccess or onLoginError. */
    public class LoginCallback extends SingleResultTask<BindResult> {
        public LoginCallback() {
        }

        @Override
        public void onSuccess(BindResult result) {
            onLoginSuccess(result);
        }

        @Override
        public void onError(BindResult result, int errorCode) {
            // errorCode is not passed on; the result already carries its error fields.
            onLoginError(result);
        }
    }
}

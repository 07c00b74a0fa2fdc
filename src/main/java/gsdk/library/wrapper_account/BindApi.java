/*
 * Subclasses supply onBindSuccess, onBindError and onBindExist. onSuccess finds the platform's
 * delegate in delegateMap and starts the bind, and the inner BindCallback2 routes the passport's
 * answer back. Every failure ends in onBindError with a BindResult: an unknown platform, a
 * platform error, a passport error or a given-up rebind.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Binds a platform account to the signed-in passport user after the platform's sign-in: given as
 * the platform's AuthCallback, it hands the sign-in bundle to the platform's delegate, which binds
 * the token on the passport. The answer comes to onBindSuccess or onBindError; when the platform
 * account is bound to another user (error ERROR_BIND_EXIST) onBindExist gets that user's bind key,
 * id and portrait, and its doNext gives the bind up (onBindError).
 */
public abstract class BindApi extends AccountBase implements BindExistCallback {
    public static final int ERROR_BIND_EXIST = 1030;

    /**
     * Set by onSuccess; a later sign-in replaces it, so cancel reaches only the latest delegate.
     */
    private AccountDelegate delegate;

    public BindApi(Context context, String platformAppId, String platform) {
        super(context, platformAppId, platform);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        AccountDelegate.DelegateFactory factory = delegateMap.get(platform);
        // An unknown platform fails at once, before any passport call.
        if (factory == null) {
            BindResult result = new BindResult(false, AccountApi2.API_SSO_BIND);
            result.error = LoginApi2.ERROR_PLATFORM;
            result.errorMsg = "no passport bind for platform " + platform;
            onBindError(result);
            return;
        }
        delegate = factory.createBind(this);
        delegate.bind(bundle);
    }

    @Override
    public void onError(AuthError error) {
        BindResult result = new BindResult(false, AccountApi2.API_SSO_BIND);
        // A null error counts as a platform failure, not a cancel, and gives a null message.
        result.error = error != null && error.isCancel ? LoginApi2.ERROR_CANCEL : LoginApi2.ERROR_PLATFORM;
        result.errorMsg = error == null ? null : error.platformErrorMsg;
        onBindError(result);
    }

    public void cancel() {
        // Before onSuccess there is no delegate, so cancel does nothing.
        if (delegate != null) {
            delegate.cancelBind();
        }
    }

    /** The passport's answer to the bind. */
    public class BindCallback2 extends SingleResultTask<BindResult> {
        public BindCallback2() {
        }

        @Override
        public void onSuccess(BindResult result) {
            onBindSuccess(result);
        }

        @Override
        public void onError(final BindResult result, int errorCode) {
            // Only this code leads to onBindExist; any other failure goes straight to onBindError.
            if (result.error == ERROR_BIND_EXIST) {
                // A missing answer, data or key gives null. The lambda is the doNext, which ends
                // in onBindError with this same result.
                JSONObject data = result.result == null ? null : result.result.optJSONObject("data");
                onBindExist(result, data == null ? null : data.optString("profile_key", null),
                        data == null ? null : data.optString("user_id", null),
                        data == null ? null : data.optString("avatar_url", null),
                        () -> onBindError(result));
                return;
            }
            onBindError(result);
        }
    }
}

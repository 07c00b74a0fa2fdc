/*
 * Sends the one-tap token through quickAuthLoginOnly. onSuccess first saves access_token and
 * net_type, then passes a LoginTask whose results go to onLoginSuccess, or through
 * getLoginErrorResponse to onLoginError. Authorization errors go through handleAuthError and then
 * onLoginError. A volatile cancelled flag, set by cancel, silences both entry points.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

/**
 * Exchanges the one-tap authorization token for a login without binding.
 */
public abstract class QuickLoginBase extends BaseCallbackHandler implements QuickLoginCallback {

    protected AccountApi2 accountApi;
    private Context appContext;
    /**
     * Volatile so that a cancel made from another thread is seen by the next callback check.
     */
    private volatile boolean cancelled;

    private String accessToken;
    private String netType;

    private LoginTask loginCallback;

    public QuickLoginBase(Context context) {
        this.appContext = context.getApplicationContext();
        this.accountApi = AccountApiFactory.createBDAccountApi(appContext);
        this.cancelled = false;
    }

    @Override
    public final void onSuccess(Bundle bundle) {

        if (!cancelled) {
            saveSession(bundle);
            final QuickLoginBase self = this;
            loginCallback = new LoginTask() {

                @Override
                public void onSuccess(LoginResult2 result) {
                    self.onLoginSuccess(result);
                }

                @Override
                public void onError(LoginResult2 result, int errorCode) {
                    self.onLoginError(self.getLoginErrorResponse(result, self.netType));
                }
            };
            accountApi.quickAuthLoginOnly(accessToken, netType, null, loginCallback);
        }
    }

    @Override
    public final void onError(AuthError error) {
        if (!cancelled) {
            handleAuthError(error);
            onLoginError(error);
        }
    }

    /**
     * Stops any later onSuccess or onError from acting, and cancels the LoginTask if a request has
     * already started.
     */
    public void cancel() {
        cancelled = true;
        if (loginCallback != null) {
            loginCallback.cancel();
        }
    }

    private void saveSession(Bundle bundle) {
        this.accessToken = bundle.getString("access_token");
        this.netType = bundle.getString("net_type");
    }
}

/*
 * Runs Facebook login for read or publish permissions and reports the outcome through an
 * AuthCallback and AuthMonitor2. Each login call creates its own CallbackManager, registers a
 * result callback for it on the shared LoginManager, starts the login, and returns a LoginHandle
 * wrapping that manager. The caller must pass the activity's results to the handle's
 * onActivityResult, because that is how the Facebook SDK delivers the outcome to the registered
 * callback.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

class FacebookPlatform implements FacebookAuthService {
    private static final String platformName = "facebook";


    @Override
    public LoginSession loginWithReadPermissions(Activity activity, Collection<String> permissions, final AuthCallback callback) {
        return loginWithPermissions(activity, permissions, callback, false);
    }

    @Override
    public LoginSession loginWithPublishPermissions(Activity activity, Collection<String> permissions, final AuthCallback callback) {
        return loginWithPermissions(activity, permissions, callback, true);
    }

    /**
     * Any existing access token is logged out first, so each call starts a fresh login instead of
     * reusing the current session.
     */
    private LoginSession loginWithPermissions(Activity activity, Collection<String> permissions, final AuthCallback callback, boolean isPublishPermissions) {
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // Packs the token, user id and expiry into the Bundle; expires_in holds the
                    // absolute expiry time in epoch milliseconds from Date.getTime, not a
                    // duration.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String accessToken = loginResult.getAccessToken().getToken();
                        String userId = loginResult.getAccessToken().getUserId();
                        long dataAccessExpirationTime = loginResult.getAccessToken().getExpires().getTime();
                        Bundle bundle = new Bundle();
                        bundle.putString("access_token", accessToken);
                        bundle.putString("user_id", userId);
                        bundle.putLong("expires_in", dataAccessExpirationTime);
                        AuthMonitor2.onPlatformAuthEvent(platformName, 1, null, null, false,null);
                        callback.onSuccess(bundle);
                    }

                    // Cancellation goes to the error path, built with AuthError(true) and with the
                    // cancel flag set to true in the monitor event; onError passes false there.
                    @Override
                    public void onCancel() {
                        AuthError authError = new AuthError(true);
                        AuthMonitor2.onPlatformAuthEvent(platformName, 0, null, null, true,null);
                        callback.onError(authError);
                    }

                    // The exception message becomes both the AuthError text and the monitor
                    // event's error detail.
                    @Override
                    public void onError(FacebookException exception) {
                        AuthError authError = new AuthError(exception.getMessage());
                        AuthMonitor2.onPlatformAuthEvent(platformName, 0, null, exception.getMessage(), false,null);
                        callback.onError(authError);
                    }
                });
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        if (isPublishPermissions) {
            LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        }
        return new LoginHandle(callbackManager);
    }

    /**
     * Connects the caller's activity result to the CallbackManager created for one login.
     */
    static class LoginHandle implements LoginSession {

        private LoginHandle(CallbackManager callbackManager) {
            this.callbackManager = callbackManager;
        }

        private CallbackManager callbackManager;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }
}

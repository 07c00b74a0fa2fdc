/*
 * authorize builds sign-in options from appKey, launches the Google screen from the caller's
 * activity and returns a fresh GoogleResultHandler bound to the callback. The caller must route
 * the activity's onActivityResult into that handler; nothing else connects the screen's result to
 * the callback. The handler reports every outcome to AuthMonitor2 before calling the callback.
 * googleSignOut works on the stored application context, so it needs no activity.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Google Sign-In for the app's client id (appKey): authorize starts the sign-in screen (request
 * code REQUEST_CODE); its result, handed to the returned handler, gives the bundle access_token (the
 * id token), user_id and, for auth type 1, code (a server auth code), or an AuthError (cancel for
 * status 12501).
 */
class GoogleAuthenticator implements GoogleAuthService {
    static final int REQUEST_CODE = 9001;
    private static final String PLATFORM_NAME = "google";
    private static final int SIGN_IN_CANCELLED = 12501;

    private final Context context;
    private final String appKey;

    GoogleAuthenticator(Context context, String appKey) {
        // Storing the application context keeps no Activity reachable from this long-lived
        // service.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    @Override
    public AuthResultHandler authorize(Activity activity, int authType, AuthCallback callback) {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(appKey);
        // Any other auth type requests only the id token, so the bundle then has no "code" key.
        if (authType == 1) {
            builder.requestServerAuthCode(appKey);
        }
        Intent intent = GoogleSignIn.getClient(activity, builder.build()).getSignInIntent();
        activity.startActivityForResult(intent, REQUEST_CODE);
        // A new handler per call binds this sign-in's result to this callback only.
        return new GoogleResultHandler(callback);
    }

    @Override
    public void googleSignOut() {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    static class GoogleResultHandler implements AuthResultHandler {
        private final AuthCallback callback;

        GoogleResultHandler(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results for other request codes are ignored, so the same activity result path can be
            // shared with other screens.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                Bundle bundle = new Bundle();
                bundle.putString("access_token", account.getIdToken());
                bundle.putString("user_id", account.getId());
                // The code key is added only when Google returned one, which happens when it was
                // requested.
                if (account.getServerAuthCode() != null) {
                    bundle.putString("code", account.getServerAuthCode());
                }
                AuthMonitor2.onPlatformAuthEvent(PLATFORM_NAME, 1, null, null, false, null);
                callback.onSuccess(bundle);
                return;
            }
            Exception e = task.getException();
            // A missing or non-ApiException failure gets status -1.
            int status = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
            AuthError error;
            // Status 12501 becomes a cancel error whose code is "12501"; any other status, e.g. 7,
            // becomes AuthError(7, the exception's message).
            if (status == SIGN_IN_CANCELLED) {
                error = new AuthError(true);
                error.platformErrorCode = String.valueOf(status);
            } else {
                error = new AuthError(status, e == null ? null : e.getMessage());
            }
            AuthMonitor2.onPlatformAuthEvent(PLATFORM_NAME, 0, error.platformErrorCode, error.platformErrorMsg,
                    error.isCancel, null);
            callback.onError(error);
        }
    }
}

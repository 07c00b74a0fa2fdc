/*
 * authorize starts sign-in and returns a handler for the activity result; googleSignOut signs the
 * Google client out.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

/** Google Sign-In (GoogleAuthenticator): signs in (auth type 1 asks for a server auth code too) and out. */
public interface GoogleAuthService extends Service {
    AuthResultHandler authorize(Activity activity, int authType, AuthCallback callback);

    void googleSignOut();

    interface AuthResultHandler extends ActivityResultListener {
    }
}

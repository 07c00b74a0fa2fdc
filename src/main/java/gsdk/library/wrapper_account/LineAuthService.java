/*
 * authorize starts LINE login and returns a handler to which the activity result must be passed.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

/** LINE Login (LineAuthenticator). */
public interface LineAuthService extends Service {
    AuthResultHandler authorize(Activity activity, AuthCallback callback);

    interface AuthResultHandler extends ActivityResultListener {
    }
}

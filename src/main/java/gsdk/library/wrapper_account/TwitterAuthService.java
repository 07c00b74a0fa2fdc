/*
 * Declares one sign-in entry: authorize starts it from an Activity, reports through the callback
 * and returns the result handler type.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

/** Twitter sign-in (TwitterAuthenticator). */
public interface TwitterAuthService extends Service {
    AuthResultHandler authorize(Activity activity, AuthCallback callback);

    interface AuthResultHandler extends ActivityResultListener {
    }
}

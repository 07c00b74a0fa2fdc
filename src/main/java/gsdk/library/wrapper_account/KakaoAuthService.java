/*
 * authorize returns a handler that must receive the login screen's activity result.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

/** Kakao login (KakaoAuthenticator); onDestroy closes the session that authorize opened. */
public interface KakaoAuthService extends Service {
    AuthResultHandler authorize(Activity activity, AuthCallback callback);

    void onDestroy();

    interface AuthResultHandler extends ActivityResultListener {
    }
}

/*
 * Each login method starts a Facebook login for the given permissions and returns a session that
 * the caller feeds with the activity result.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

import java.util.Collection;

/** Facebook Login (FacebookPlatform): logs in with read or publish permissions. */
public interface FacebookAuthService extends Service {
    LoginSession loginWithReadPermissions(Activity activity, Collection<String> permissions, AuthCallback callback);

    LoginSession loginWithPublishPermissions(Activity activity, Collection<String> permissions, AuthCallback callback);
}

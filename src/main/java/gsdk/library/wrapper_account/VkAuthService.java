/*
 * Offers two authorize overloads, one taking an explicit scope list; both report to the callback
 * and return a result handler.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

import java.util.List;

/** VK login (VkAuthenticator); the scopes are named as the VK SDK's. */
public interface VkAuthService extends Service {
    AuthResultHandler authorize(Activity activity, AuthCallback callback);

    AuthResultHandler authorize(Activity activity, List<Scope> scopes, AuthCallback callback);

    interface AuthResultHandler extends ActivityResultListener {
    }

    enum Scope {
        WALL, OFFLINE
    }
}

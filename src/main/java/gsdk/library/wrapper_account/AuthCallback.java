/*
 * Receives an authorization outcome: a result Bundle on success, AuthError otherwise.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

public interface AuthCallback {
    void onSuccess(Bundle bundle);

    void onError(AuthError error);
}

/*
 * Reports each auth outcome through AuthEventReporter under the stored platform name and event
 * "auth", then forwards it to the subclass's onAuthSuccess or onAuthError.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

public abstract class PlatformAuthCallback implements AuthCallback {
    private String platform;

    public PlatformAuthCallback(final String platform) {
        this.platform = platform;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Success is reported with status 1 and no error code, message or cancel flag.
        AuthEventReporter.platformAuthEvent(platform, "auth",
                1, null, null, false, null);
        onAuthSuccess(bundle);
    }

    @Override
    public void onError(AuthError authError) {
        // Failure is reported with status 0, the platform error code and message, and the error's
        // cancel flag.
        AuthEventReporter.platformAuthEvent(platform, "auth",
                0, authError.platformErrorCode, authError.platformErrorMsg, authError.isCancel, null);
        onAuthError(authError);
    }

    public abstract void onAuthSuccess(Bundle bundle);

    public abstract void onAuthError(AuthError authError);
}

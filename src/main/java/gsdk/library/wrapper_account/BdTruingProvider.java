/*
 * AccountSdkInit hands it to TruingManager, where AccountSdk.showVerifyDialog finds it.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/**
 * The host's captcha (TruingManager): set up with the application, shows the verification dialog
 * of a type and reports its outcome.
 */
public interface BdTruingProvider {
    boolean init(Context context);

    /**
     * When true, AccountSdk reports -1 without showing anything.
     */
    boolean forceDisable();

    void showVerifyDialog(int type, VerifyCallback callback);

    interface VerifyCallback {
        void onSuccess();

        void onFail(int errorCode);
    }
}

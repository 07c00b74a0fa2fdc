/*
 * One eagerly made instance holds the configuration set by init. showVerifyDialog needs that
 * configuration and the provider that AccountSdkInit.init gave TruingManager, so both inits must
 * come first. The provider's callback is adapted to the caller's, always with null as the second
 * argument.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;

/**
 * The captcha: init keeps the configuration; showVerifyDialog shows the verification through the
 * host's captcha (TruingManager's BdTruingProvider) and reports its outcome: 0 on success, else the
 * provider's code; -1 without configuration or captcha.
 */
public final class AccountSdk {
    private static final AccountSdk INSTANCE = new AccountSdk();
    /**
     * volatile, so an init on one thread is seen by a dialog request on another.
     */
    private volatile TuringConfig config;

    public static AccountSdk getInstance() {
        return INSTANCE;
    }

    public AccountSdk init(TuringConfig turingConfig) {
        this.config = turingConfig;
        return this;
    }

    public TuringConfig getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, int type, final VerifyDialogCallback callback) {
        BdTruingProvider provider = TruingManager.getInst().getBdTruing();
        if (config == null || provider == null || provider.forceDisable()) {
            // A forced-off provider counts as none, and no dialog is shown.
            callback.onFail(-1, null);
            return;
        }
        provider.showVerifyDialog(type, new BdTruingProvider.VerifyCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(0, null);
            }

            @Override
            public void onFail(int errorCode) {
                callback.onFail(errorCode, null);
            }
        });
    }
}

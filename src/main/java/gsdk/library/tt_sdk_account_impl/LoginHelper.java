/*
 * Two static entry points that restart a login on the login screen. Both act only on a
 * LoginActivity that is not finishing. They reach the screen's LoginViewModel through
 * ViewModelProviders, so the result lands in the LiveData the screen already observes.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * Logs in again from the login screen when a history account's token has timed out
 * (TokenTimeoutLoginHelper): as the device's visitor, or by authorising the account's platform again. The
 * login that follows ends on the screen as one the player started there; elsewhere there is no screen to
 * end it on and nothing is started.
 */
public class LoginHelper {

    public static void visitorLogin(Activity activity) {
        // Any other activity, or one that is closing, gets no login at all.
        if (activity instanceof LoginActivity && !activity.isFinishing()) {
            ViewModelProviders.of((LoginActivity) activity).get(LoginViewModel.class).startVisitorLogin(true);
        }
    }

    /**
     * AccountTypeMapper turns userType into a platform before authorising; isBind passes through
     * unchanged, beside an empty string argument.
     */
    public static void thirdAuthLogin(final Activity activity, int userType, boolean isBind) {
        if (!(activity instanceof LoginActivity) || activity.isFinishing()) {
            return;
        }
        final LoginActivity screen = (LoginActivity) activity;
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity,
                AccountTypeMapper.getPlatformByUserType(userType), new AuthorizeService.LoginTypeCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // The screen may close while authorisation runs, so the result is
                        // delivered only while it is open. setValue is LiveData's main-thread
                        // setter, so this callback is expected on the main thread.
                        if (!screen.isFinishing()) {
                            ViewModelProviders.of(screen).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, String failResponse) {
                        // The loading dialog is closed on every failure, even on a finishing
                        // screen; the toast appears only for a non-empty message.
                        screen.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AccountLogger.showToast(screen, errorMsg);
                        }
                    }
                }, "", isBind);
    }
}

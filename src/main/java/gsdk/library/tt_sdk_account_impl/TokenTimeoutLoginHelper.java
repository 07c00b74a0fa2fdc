/*
 * Logs back in after a token timeout using the user's previous login type. It marks the login as
 * "history", then starts visitor login for type 1 or third-party auth for types 5 to 10.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import gsdk.library.wrapper_account.GoogleAuthService;
import gsdk.library.wrapper_account.ServiceManager2;

public class TokenTimeoutLoginHelper {

    public static void tokenTimeoutAuthLogin(Activity activity, int teaUserType){
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("history");
        // Values other than 1 and 5 to 10 do nothing beyond setting the login type.
        switch (teaUserType) {
            case 1:
                LoginHelper.visitorLogin(activity);
                break;
            case 5:
                // For type 5 on the bsdkintl channel, the Google session is signed out first, then
                // control falls through to the shared third-party path.
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null
                        && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
                    GoogleAuthService googleAuthService = ServiceManager2.getService(GoogleAuthService.class);
                    if (googleAuthService != null) {
                        googleAuthService.googleSignOut();
                    }
                }
                // fall through
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                LoginHelper.thirdAuthLogin(activity, teaUserType, false);
                // Only the third-party path sends a login report, with the platform name mapped
                // from the user type and source "history".
                LoginReporter.sendLogin(AccountTypeMapper.getPlatformNameByUserType(teaUserType), 1, "", false,"","history");

                break;
        }
    }
}

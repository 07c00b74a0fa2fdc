/*
 * Callback contract that turns authorization and login outcomes into UI behaviour. The two
 * authorizeCallback overloads build an AuthCallback for a platform, a game id and a login-type
 * callback; the longer overload adds a showLoading flag. autoLoginResult and switchAccountResult
 * receive the finished network Resource for automatic login or account switching, together with
 * the hosting fragment or activity.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import gsdk.library.wrapper_account.AuthCallback;

import java.util.List;

public interface AuthorizeResultListener {

    AuthCallback authorizeCallback(Context context, LoginPlatform currentAuth,
                                   AuthorizeService.LoginTypeCallback loginTypeCallback, String gameId);

    AuthCallback authorizeCallback(Context context, LoginPlatform currentAuth,
                                   AuthorizeService.LoginTypeCallback loginTypeCallback, String gameId, boolean showLoading);

    void autoLoginResult(Fragment context, Resource<UserInfoResponse>
            userInfoResponseResource, List<Object> objects, int errorCode, String loginMethod);

    void switchAccountResult(Activity context, Resource<TTSwitchAccountResponse>
            ttSwitchAccountResponseResource, AccountViewModel model, UserInfoData info);

}

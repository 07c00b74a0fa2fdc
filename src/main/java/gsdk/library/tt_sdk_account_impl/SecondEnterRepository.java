/*
 * Builds a second-entry login request from a saved history account and runs it through
 * NetworkOnlyBoundResource. The two variants differ only in which AccountSaver endpoint they call,
 * login or loginCn. In both, the params are built once when the method is called, before the
 * resource makes the request.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/**
 * Enters the game again with an account that logged in on this device before (a history account): the base
 * account server signs it in with the token it handed out, and answers the account's fresh data.
 */
public class SecondEnterRepository {

    public LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData bean) {
        // bean's fields are read here at call time, so bean must not be null.
        final HashMap<String, Object> params = params(bean);
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return AccountSaver.api().login(true, params);
            }
        }.asLiveData();
    }

    public LiveData<Resource<UserInfoResponse>> secondEnterGameCn(UserInfoData bean) {
        final HashMap<String, Object> params = params(bean);
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return AccountSaver.api().loginCn(true, params);
            }
        }.asLiveData();
    }

    private static HashMap<String, Object> params(UserInfoData bean) {
        // Starts from AccountSaver's login params for the account's user type, then adds the saved
        // token and user id, with is_second_login set to 1.
        HashMap<String, Object> params = AccountSaver.loginParams(bean.userType);
        params.put("token", bean.token);
        params.put("user_id", bean.userId);
        params.put("is_second_login", 1);
        return params;
    }
}

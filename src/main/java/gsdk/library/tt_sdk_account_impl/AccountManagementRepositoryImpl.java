/*
 * Runs the binding calls as network-only requests against the ChannelConstants.BSDK_SERVER_URL
 * server. The constructor builds one retrofit client from the IRetrofitService registered with
 * ModuleManager. Each call wraps an AccountManagementApi request in a NetworkOnlyBoundResource and
 * hands its asLiveData stream to the caller.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.AccountManagementApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class AccountManagementRepositoryImpl implements AccountManagementRepository {
    private final IRetrofit retrofit;

    public AccountManagementRepositoryImpl() {
        // One client is created per repository instance and is shared by both calls, so the server
        // address is fixed when the repository is constructed.
        this.retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    /**
     * bind or change bind
     */
    @Override
    public LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The API proxy is created inside createCall, so it is built from the shared
                // client whenever the resource fetches. The fixed true flag and the caller's
                // params map go straight to the API method.
                return retrofit.create(AccountManagementApi.class).bindOrChangeBind(true, params);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> unBind(HashMap<String, Object> params) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                return retrofit.create(AccountManagementApi.class).unBind(true, params);
            }
        }.asLiveData();
    }
}

/*
 * Sends the email-code and bind-email requests through AssociatedMailboxApi as network-only
 * resources. Each method builds a NetworkOnlyBoundResource whose createCall puts the current
 * user's token and the given email or code into a string map. It then calls the API with that map.
 * The Retrofit instance is created once in the constructor and shared by both calls.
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
import com.bytedance.ttgame.sdk.module.account.api.AssociatedMailboxApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

public class MailboxRepositoryImpl implements MailboxRepository {
    private final IRetrofit retrofit;

    public MailboxRepositoryImpl() {
        // Points at the channel server URL from ChannelConstants.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> sendEmailCode(String email) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The token is read inside createCall, at the time the resource builds the call,
                // from AccountResponseManager's current user info.
                HashMap<String, String> jsonparams = new HashMap<>();
                jsonparams.put("email", email);
                jsonparams.put("token", AccountResponseManager.getInstance().getTTUserInfo().getToken());
                // A new API proxy is created from the shared Retrofit on each call.
                return retrofit.create(AssociatedMailboxApi.class).sendEmailCode(true, jsonparams);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindEmail(String code) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, String> jsonparams = new HashMap<>();
                jsonparams.put("token", AccountResponseManager.getInstance().getTTUserInfo().getToken());
                // Same map shape as sendEmailCode, with code in place of email.
                jsonparams.put("code", code);
                return retrofit.create(AssociatedMailboxApi.class).bindEmail(true, jsonparams);
            }
        }.asLiveData();
    }
}

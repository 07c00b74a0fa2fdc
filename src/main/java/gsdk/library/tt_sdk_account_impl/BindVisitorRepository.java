/*
 * AccountRepository whose bindVisitor posts the logged-in account's token and a user type to the
 * base account server. NetworkOnlyBoundResource wraps the call, so the caller watches its progress
 * and result as LiveData.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The guest bind on the base account server: the logged-in account's token (the current user's) and its
 * user type; the server binds the guest account of this device (the request's device id) to it.
 */
public class BindVisitorRepository implements AccountRepository {
    /**
     * A single form POST, with the map's keys becoming the form fields.
     */
    public interface BindVisitorApi {
        @FormUrlEncoded
        @POST("gsdk/account/bind_visitor")
        LiveData<ApiResponse<UserInfoResponse>> bindVisitor(@AddCommonParam boolean addCommonParam,
                                                             @FieldMap Map<String, Object> params);
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindVisitor(Integer userType) {
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                // The token is read inside createCall, at the time the resource makes the request.
                Map<String, Object> params = new HashMap<>();
                TTUserInfo user = AccountLoginManager2.getInstance().getTTUserInfo();
                // A missing user or token sends an empty access_token, and the request still goes
                // out.
                params.put("access_token", user == null || user.getToken() == null ? "" : user.getToken());
                params.put("user_type", userType);
                // getService is called without a null check, so the retrofit service must be
                // registered. A new Retrofit for BSDK_SERVER_URL is built per request.
                return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                        .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                        .create(BindVisitorApi.class)
                        .bindVisitor(true, params);
            }
        }.asLiveData();
    }
}

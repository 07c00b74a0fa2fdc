/*
 * Declares the account endpoints as annotated methods for the HTTP client; each takes a flag for
 * adding the common request parameters and, for POSTs, a form-encoded field map. The login,
 * activation, release and visitor-status calls return LiveData of the ApiResponse wrapper, which
 * the caller observes. The friend-chain calls instead return a Call that the caller must execute
 * or enqueue, and they decode into bare response classes whose own code and message carry the
 * server's result.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.Map;

/**
 * The base account server's account calls: the login (user_type with the authorised account, the device
 * for a visitor, or the token of an earlier login; the CN server has its own path), the visitor status of
 * this device, the release of its guest, the activation of an account with a code, and the friend-chain queries of the SDK server.
 */
public interface AccountApi {
    @FormUrlEncoded
    @POST("gsdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParam boolean addCommonParam,
                                                  @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> loginCn(@AddCommonParam boolean addCommonParam,
                                                    @FieldMap Map<String, Object> params);

    /** Activates the account of access_token with activation_code. */
    @FormUrlEncoded
    @POST("gsdk/account/activation_code/verify")
    LiveData<ApiResponse<UserInfoResponse>> verifyActivationCode(@AddCommonParam boolean addCommonParam,
                                                                 @FieldMap Map<String, Object> params);

    /** Releases the guest of access_token: the server frees it, the next guest login of the device is a new user. */
    @FormUrlEncoded
    @POST("gsdk/account/visitor/release")
    LiveData<ApiResponse<UserInfoResponse>> releaseGuest(@AddCommonParam boolean addCommonParam,
                                                         @FieldMap Map<String, Object> params);

    /**
     * A GET with no field map, so its only request data are the common parameters, sent when
     * addCommonParam is true.
     */
    @GET("gsdk/account/visitor_status")
    LiveData<ApiResponse<VisitorStatusResponse>> visitorStatus(@AddCommonParam boolean addCommonParam);

    /**
     * The body decodes straight into ChainPermissionResponse, not ApiResponse, so the caller
     * checks its code field before reading data.
     */
    @FormUrlEncoded
    @POST("gsdk/account/friend_chain/permission")
    Call<ChainPermissionResponse> hasFriendChainPermission(@AddCommonParam boolean addCommonParam,
                                                          @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/account/friend_chain/info")
    Call<FriendChainInfoResponse> showFriendChainInfo(@AddCommonParam boolean addCommonParam,
                                                     @FieldMap Map<String, Object> params);
}

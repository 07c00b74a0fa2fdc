/*
 * Both calls are form POSTs with the same shape, a common-parameter flag and an Object-valued
 * field map, each answered as LiveData of the wrapped UserInfoResponse for the caller to observe.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The base account server's bind management of the logged-in account (access_token): bind a platform's
 * account (user_type, with is_change_bind 1 to move a binding), or unbind one (user_type).
 */
public interface AccountManagementApi {
    @FormUrlEncoded
    @POST("gsdk/account/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@AddCommonParam boolean addCommonParam,
                                                             @FieldMap Map<String, Object> params);

    /**
     * Unbinding answers with the same UserInfoResponse type as binding.
     */
    @FormUrlEncoded
    @POST("gsdk/account/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unBind(@AddCommonParam boolean addCommonParam,
                                                   @FieldMap Map<String, Object> params);
}

/*
 * A single form POST whose fields are all Long, so the user id, user type and connect type are
 * sent as numbers. It returns a Call of the bare UserInfoResponse, not LiveData, so the caller
 * runs it itself.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/**
 * The base account server's connection of a third-party account to an account of this device (the last
 * history account: user_id, user_type) after the platform's authorisation (connect_type, the platform's
 * user type); the connected user comes back.
 */
public interface ConnectApi {
    @FormUrlEncoded
    @POST("gsdk/account/connect")
    Call<UserInfoResponse> bindConnect(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Long> params);
}

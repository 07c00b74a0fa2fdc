/*
 * Both calls are form POSTs answered as LiveData of the wrapped UserInfoResponse; sendEmailCode
 * comes first so the player has the code that bindEmail then posts.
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
 * The base account server's e-mail binding of the logged-in account (token): send a code to an e-mail
 * address (email), then bind the address with that code (code).
 */
public interface AssociatedMailboxApi {
    /**
     * The fields are Map<String, String>, unlike the Object maps of the other account calls, so
     * any value must be text before it is put in.
     */
    @FormUrlEncoded
    @POST("gsdk/account/email/send_code")
    LiveData<ApiResponse<UserInfoResponse>> sendEmailCode(@AddCommonParam boolean addCommonParam,
                                                          @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gsdk/account/email/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindEmail(@AddCommonParam boolean addCommonParam,
                                                      @FieldMap Map<String, String> params);
}

/*
 * Declares the HTTP endpoints for account codes: logging in with a code, creating one, changing
 * its password and querying it. Each method takes a flag for adding common parameters and a map of
 * request values. The three POST calls send the map as form-encoded fields. Login returns user
 * info, while the other three return an AccountCodeResponse.
 */
package com.bytedance.ttgame.sdk.module.account.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import gsdk.library.tt_sdk_account_impl.AccountCodeResponse

/**
 * 类型：Interface
 * 功能：提供账号码体系相关API
 */
interface AccountCodeApi {

    @FormUrlEncoded
    @POST("sdk/account/account_code/login")
    fun LoginAccountCode(
        @AddCommonParam addCommonPara: Boolean,
        @FieldMap map: Map<String, Any?>
    ): Call<UserInfoResponse>

    @FormUrlEncoded
    @POST("sdk/account/account_code/create")
    fun createAccountCode(
        @AddCommonParam addCommonPara: Boolean,
        @FieldMap map: Map<String, Any?>
    ): Call<AccountCodeResponse>

    @FormUrlEncoded
    @POST("sdk/account/account_code/password/change")
    fun modifyAccountCode(
        @AddCommonParam addCommonPara: Boolean,
        @FieldMap map: Map<String, Any?>
    ): Call<AccountCodeResponse>

    /**
     * Unlike the POST methods, this GET sends the map entries as URL query parameters.
     */
    @GET("sdk/account/account_code/query")
    fun queryAccountCode(
        @AddCommonParam addCommonPara: Boolean,
        @QueryMap map: Map<String, Any?>
    ): Call<AccountCodeResponse>
}

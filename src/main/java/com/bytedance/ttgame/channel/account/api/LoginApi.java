/*
 * Declares one GET request to the account server for a retrofit client. The access token and the
 * user id go as the query parameters access_token and user_id, and the reply is parsed into
 * QuerySdkOpenIdResponse.
 */
package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse;

/**
 * The SDK server's account queries of the channel layer: the SDK open id of a user of this game,
 * asked with the logged-in account's access token.
 */
public interface LoginApi {
    @GET("gsdk/account/sdk_open_id")
    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserId(@AddCommonParam boolean addCommonParams,
                                                        @Query("access_token") String accessToken,
                                                        @Query("user_id") long userId);
}

/*
 * Declares the retrofit calls for minor limits. Each limit is read with a GET whose values travel
 * as query parameters, and written with a form-encoded POST. Every call answers with a
 * MinorsLimitResponse. The limit is sent as one content string, and a read returns it in data.
 */
package com.bytedance.ttgame.channel.minors;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;

/**
 * The SDK server's minor limits (the spending or play limit of a minor, by country): the first
 * version per player (sdk open id) and game server, the second per country only.
 */
public interface IMinorsApi {
    /**
     * The limit itself travels as the content string, stored per country, player and server.
     */
    @FormUrlEncoded
    @POST("gsdk/minors/limit/set")
    Call<MinorsLimitResponse> setMinorsLimit(@Field("country") String country, @Field("sdk_open_id") String sdkOpenId,
                                            @Field("server_id") String serverId, @Field("content") String content);

    @GET("gsdk/minors/limit/get")
    Call<MinorsLimitResponse> getMinorsLimit(@Query("country") String country, @Query("sdk_open_id") String sdkOpenId,
                                            @Query("server_id") String serverId);

    @GET("gsdk/minors/v2/limit/get")
    Call<MinorsLimitResponse> getV2MinorsLimit(@Query("country") String country);

    @FormUrlEncoded
    @POST("gsdk/minors/v2/limit/set")
    Call<MinorsLimitResponse> setV2MinorsLimit(@Field("country") String country, @Field("content") String content);
}

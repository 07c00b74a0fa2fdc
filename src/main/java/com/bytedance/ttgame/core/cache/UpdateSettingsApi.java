/*
 * Retrofit declaration of the settings endpoint: a form-encoded POST to a path relative to the
 * Retrofit's base URL.
 */
package com.bytedance.ttgame.core.cache;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * The SDK server's settings: the remote config of this app (and the experiment ids it falls in) for
 * the device named by the common parameters and the signed-in user, if any.
 */
public interface UpdateSettingsApi {
    /**
     * The boolean decides on each call whether the common parameters are added; unique_id and
     * user_create_time are the two form fields sent.
     */
    @FormUrlEncoded
    @POST("gsdk/settings")
    Call<SettingsResponse> fetchSettings(@AddCommonParam boolean addCommonParams,
                                         @Field("unique_id") String uniqueId,
                                         @Field("user_create_time") String userCreateTime);
}

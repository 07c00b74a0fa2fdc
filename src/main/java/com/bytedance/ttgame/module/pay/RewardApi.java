/*
 * Retrofit declaration of the two reward requests that PayService sends to the SDK server. The
 * first is a GET that lists the granted reward product ids, and the second is a POST that claims
 * one by order and product id. Both add the common parameters when the flag is true. Both share
 * RewardsResponse, which Gson fills from the JSON body.
 */
package com.bytedance.ttgame.module.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SDK server's reward endpoints: the reward products granted to this device (e.g. for a
 * pre-registration), and the hand-over of one, by the order the server created for it.
 */
public interface RewardApi {
    @GET("gsdk/pay/rewards")
    Call<RewardsResponse> queryRewards(@AddCommonParam boolean addCommonParams);

    /**
     * FormUrlEncoded is needed for the Field parameters, which go in the request body as order_id
     * and product_id.
     */
    @FormUrlEncoded
    @POST("gsdk/pay/rewards/receive")
    Call<RewardsResponse> receiveReward(@AddCommonParam boolean addCommonParams, @Field("order_id") String orderId,
                                        @Field("product_id") String productId);

    /** {"code", "message", "data": {"rewards": [product id, ...]}}; code 0 is success. */
    class RewardsResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("rewards")
            public List<String> rewards;
        }
    }
}

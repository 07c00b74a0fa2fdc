/*
 * Declares the three retrofit calls that PayDataSource.api() builds against the SDK server URL.
 * Each takes the common-parameter flag first, and the data sources always pass true.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;

import java.util.Map;

/**
 * The SDK server's pay endpoints: create an order, list the app's products, list the goods on
 * sale for a role.
 */
public interface PayApi {
    /**
     * The order fields come from OrderParams.toFields and are sent form-encoded.
     */
    @FormUrlEncoded
    @POST("gsdk/pay/order/create")
    Call<OrderResponse> createOrder(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> fields);

    @GET("gsdk/pay/products")
    Call<ProductsResponse> fetchProducts(@AddCommonParam boolean addCommonParams);

    /**
     * The goods filters go on the query string, not in a body.
     */
    @GET("gsdk/pay/activity_goods")
    Call<GoodsResponse> queryActivityGoods(@AddCommonParam boolean addCommonParams, @QueryMap Map<String, String> params);
}

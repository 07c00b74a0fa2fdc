/*
 * Gson fills this from the goods answer. Each Goods becomes one RocketProductInfo in
 * ActivityGoodsDataSource, in the order the server listed them.
 */
package com.bytedance.ttgame.channel.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SDK server's answer to PayApi.queryActivityGoods: code 0 with the goods in data.
 */
public class GoodsResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("goods")
        public List<Goods> goods;
    }

    public static class Goods {
        @SerializedName("product_id")
        public String productId;
        /**
         * price stays the server's text. priceAmountMicros is numeric and reads as 0 when the
         * server omits it.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("currency")
        public String currency;
        @SerializedName("price_amount_micros")
        public long priceAmountMicros;
    }
}

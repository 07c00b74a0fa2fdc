/*
 * Gson fills this from the server's answer. OrderDataSource also builds one through the chained
 * setters for HTTP and network failures, and the order data goes on to PayInfoMapper.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to a create-order request: code 0 with the order in data, another code
 * and a message otherwise. The setters return this, so a failure can be built in one expression.
 */
public class OrderResponse {
    @SerializedName("code")
    public int code;
    /**
     * The JSON key is "message", and setMessage writes this field.
     */
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public Data data;

    public OrderResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public OrderResponse setMessage(String message) {
        this.msg = message;
        return this;
    }

    /** The order: its id, the product, the price in the currency's smallest unit. */
    public static class Data {
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("product_id")
        public String productId;
        /**
         * An int, for example 199 for 1.99, passed as it is to I18nPayInfo.
         */
        @SerializedName("price")
        public int price;
        @SerializedName("currency")
        public String currency;
        /** Set when the server's risk check blocks the purchase on this device. */
        @SerializedName("shark_block")
        public boolean sharkBlock;
    }
}

/*
 * Gson-bound reply to the SDK server's product listing: code and message describe the outcome, and
 * products stays null when the reply has no "products" array.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.channel.pay.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SDK server's list of the app's products (in-app products and subscriptions).
 */
public class ProductsResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("products")
    public List<Product> products;
}

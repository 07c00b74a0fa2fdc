/*
 * Gson-bound product record read from the server's list; both fields are private and readable only
 * through the getters, and a record without "is_subscription" reads as not a subscription.
 */
package com.bytedance.ttgame.channel.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the app as the SDK server lists it: its store id and whether it is a subscription.
 */
public class Product {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("is_subscription")
    private boolean subscription;

    public String getProductId() {
        return productId;
    }

    public boolean isSubscription() {
        return subscription;
    }
}

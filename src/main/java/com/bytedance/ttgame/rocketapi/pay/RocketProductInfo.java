/*
 * Cannot be changed from outside: the constructor sets all four fields and the class has only
 * getters. toString prints them all for logs.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/**
 * A product as the store sells it: its id, its price as the store shows it ("$1.99"), the
 * currency, and the price in millionths of the currency unit (1990000 for 1.99).
 */
@Keep
public class RocketProductInfo {
    private String productId;
    /**
     * Display text as the store formats it, meant for showing rather than arithmetic; use
     * priceAmountMicros for calculations.
     */
    private String price;
    private String currency;
    /**
     * A long of micros. Dividing by 10000 gives cents for a two-decimal currency, so 1990000
     * becomes 199, the form that RocketPayInfo's amount takes.
     */
    private long priceAmountMicros;

    public RocketProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    @Override
    public String toString() {
        return "RocketProductInfo{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                '}';
    }
}

/*
 * The pay service's name for the rocket product details: it adds nothing and passes every value
 * unchanged to the RocketProductInfo constructor.
 */
package com.bytedance.ttgame.module.pay.api;

import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

/** A product's details at the store, as the pay service reads them (see RocketProductInfo). */
public class ProductInfo extends RocketProductInfo {
    public ProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        super(productId, price, currency, priceAmountMicros);
    }
}

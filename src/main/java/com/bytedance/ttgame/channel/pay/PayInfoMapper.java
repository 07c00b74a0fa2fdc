/*
 * A single static mapping from the server's order data to I18nPayInfo. It fills the product id
 * from the game's pay info when the server left it empty.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import android.text.TextUtils;

/**
 * Maps an order the SDK server created to the order the store pays.
 */
public final class PayInfoMapper {
    private PayInfoMapper() {
    }

    /**
     * null when the server sent no order. The product is the game's when the order names none.
     */
    public static I18nPayInfo transfrom(OrderResponse.Data data, RocketPayInfo rocketPayInfo) {
        if (data == null) {
            return null;
        }
        // For example, productId "" with the game's "p1" gives "p1"; with rocketPayInfo null, the
        // server's empty value is kept.
        String productId = TextUtils.isEmpty(data.productId) && rocketPayInfo != null
                ? rocketPayInfo.getProductId() : data.productId;
        return new I18nPayInfo(data.orderId, productId, data.price, data.sharkBlock);
    }
}

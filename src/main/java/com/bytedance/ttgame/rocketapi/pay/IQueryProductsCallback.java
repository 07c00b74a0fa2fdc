/*
 * Success gets a list of RocketProductInfo, each with its display price and its micros amount;
 * failure gets only a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * The answer of queryProducts: the products with their store prices, or the error.
 */
public interface IQueryProductsCallback {
    void onSuccess(List<RocketProductInfo> productInfos);

    void onFailed(GSDKError gsdkError);
}

/*
 * Contract that every pay channel adapter implements. Besides init and the product query, the pay
 * flow runs through payOnSuccess, while purchases that finish outside it arrive through the
 * callback given to registerExtraPayCallback. generalAction, registerGeneralCallback and
 * onActivityResult are optional and have empty default bodies.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The pay side of a channel adapter (loaded by name by the account module). isBsdkPay tells
 * whether the channel pays through the SDK's own pay service. payOnSuccess pays an order the SDK
 * server has created and reports each stage to the callback: 101 blocked by the risk check, 102
 * order accepted, 103 purchase started, 0 paid, another code a failure.
 */
public interface IChannelPay {
    void init(Context context, String extra, IChannelCallback<String> callback);

    boolean isBsdkPay();

    /** Code 0 with the List of RocketProductInfo under "data"; otherwise "code" and "message". */
    void queryProductDetails(List<String> productIds, IChannelCallback<Map<String, Object>> callback);

    /** Purchases finished outside a pay call: code 0 with the RocketPayResult under "data". */
    void registerExtraPayCallback(IChannelCallback<Map<String, Object>> callback);

    /**
     * Answers through the callback, with a RocketGoods, rather than by return value.
     */
    void adaptGoodsForCurrency(RocketGoods goods, IChannelCallback<RocketGoods> callback);

    /**
     * The callback can be invoked more than once, one stage code per call, before the final 0 or
     * failure code; the ChannelPayResult of each call carries that stage's details.
     */
    void payOnSuccess(Activity activity, OrderResponse.Data order, RocketPayInfo payInfo,
                      IChannelCallback<ChannelPayResult> callback);

    /** The activity callbacks the channel needs registered, or null. */
    Application.ActivityLifecycleCallbacks getLifecycleCallback();

    /**
     * Default no-ops, as on the account side: a channel that needs no extra actions or activity
     * results implements nothing here.
     */
    default void generalAction(JSONObject action) {
    }

    default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

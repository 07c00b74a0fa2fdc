/*
 * Declares the pay service that the game calls: store details of products and subscriptions, the
 * purchase of an I18nPayInfo, a listener for purchases finished outside a pay call, and the query
 * and claim of reward products. Results come back through ICallback, except queryRewards, which
 * answers through PayCallback with a code and message.
 */
package com.bytedance.ttgame.module.pay.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

/**
 * The SDK's own pay service over the app store's billing: product details with the store's
 * prices, the purchase of an order the SDK server has created, and the pre-registration rewards.
 */
public interface IPayService extends IModuleApi {
    void queryProductDetails(List<String> productIds, ICallback<ProductList> callback);

    void querySubscriptionDetails(List<String> subscriptionIds, ICallback<ProductList> callback);

    void pay(Context context, I18nPayInfo payInfo, ICallback<PayResult> callback);

    /** Gets the paid purchases that no pay call waits for (finished outside the game's pay calls). */
    void registerExtraPayCallback(ICallback<PayResult> callback);

    /** The ids of the reward products that the player may receive (e.g. for pre-registration). */
    void queryRewards(PayCallback<List<String>> callback);

    void receiveRewards(I18nPayInfo payInfo, ICallback<PayResult> callback);
}

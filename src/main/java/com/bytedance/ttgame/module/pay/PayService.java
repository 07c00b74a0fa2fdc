/*
 * Connects the SDK's pay interface to Google Play Billing and to the SDK server's reward
 * endpoints. Every store operation goes through whenConnected, which builds one BillingClient with
 * this object as its purchase listener and connects it when needed. pay looks up the product's
 * SkuDetails, records the caller in pending under the product id and launches the purchase flow.
 * The outcome arrives later in onPurchasesUpdated, which finds the waiting caller in pending. That
 * map is the only state the launch and the listener share, and every access to it is synchronized
 * on it. Rewards skip the store and go through RewardApi.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * IPayService over the app store's billing (Google Play Billing): the store's product details, the
 * purchase of an order that the SDK server created, and the rewards that the SDK server grants.
 * A failed purchase answers the store's response code, except a purchase the player did not pay
 * (USER_CANCELED), which answers CODE_CANCELED; the detail code is always the store's.
 */
public class PayService implements IPayService, PurchasesUpdatedListener {
    private static final String TAG = "{PayService}";
    /** The code of a purchase the player cancelled (see PayResult). */
    public static final int CODE_CANCELED = 206;
    /** No order, or no activity to show the store's purchase flow on. */
    public static final int CODE_BAD_REQUEST = -1;

    /**
     * Built on the first store operation and then reused; only whenConnected creates it, under
     * this object's lock.
     */
    private BillingClient billingClient;
    /** The purchases in flight: product id -> the order and the callback of its pay call. */
    private final Map<String, Pending> pending = new HashMap<>();
    /**
     * Answers purchases that reach onPurchasesUpdated with no pay call waiting for them. While it
     * is null, those purchases are ignored. It is volatile so that a callback set on one thread is
     * seen by the listener on another.
     */
    private volatile ICallback<PayResult> extraPayCallback;

    /**
     * One launched purchase: the order to put in the PayResult and the callback that answers that
     * pay call.
     */
    private static final class Pending {
        final I18nPayInfo payInfo;
        final ICallback<PayResult> callback;

        Pending(I18nPayInfo payInfo, ICallback<PayResult> callback) {
            this.payInfo = payInfo;
            this.callback = callback;
        }
    }

    /**
     * The two continuations of whenConnected: this one gets the ready client, and NotConnected
     * gets the failed setup result.
     */
    private interface Connected {
        void run(BillingClient client);
    }

    private interface NotConnected {
        void run(BillingResult result);
    }

    /** Runs action once the store is connected; a failed connection goes to failure. */
    private synchronized void whenConnected(final Connected action, final NotConnected failure) {
        // Uses the application context, so the long-lived client is not tied to the caller's
        // activity. setListener(this) sends every purchase outcome to onPurchasesUpdated.
        if (billingClient == null) {
            Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        final BillingClient client = billingClient;
        // Already connected: the action runs at once on the calling thread, still inside this
        // lock.
        if (client.isReady()) {
            action.run(client);
            return;
        }
        // If not connected, the action runs later in the setup listener, outside this lock. A
        // disconnect after setup is only logged, so the next call finds the client not ready and
        // starts a new connection.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK goes to failure with the store's result, e.g.
                // BILLING_UNAVAILABLE.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run(client);
                } else {
                    failure.run(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Timber.tag(TAG).w("billing service disconnected");
            }
        });
    }

    @Override
    public void queryProductDetails(List<String> productIds, ICallback<ProductList> callback) {
        // In-app products and subscriptions share queryDetails and differ only in the SkuType sent
        // to the store.
        queryDetails(productIds, BillingClient.SkuType.INAPP, callback);
    }

    @Override
    public void querySubscriptionDetails(List<String> subscriptionIds, ICallback<ProductList> callback) {
        queryDetails(subscriptionIds, BillingClient.SkuType.SUBS, callback);
    }

    /** The products the store does not sell are left out of the list; an empty query gives an empty list. */
    private void queryDetails(final List<String> ids, final String type, final ICallback<ProductList> callback) {
        // Answered before touching the store, so an empty or null id list never connects the
        // client.
        if (ids == null || ids.isEmpty()) {
            callback.onSuccess(new ProductList(new ArrayList<ProductInfo>()));
            return;
        }
        // A connection failure and a failed details query both answer onFailed(null), so the
        // caller cannot tell them apart.
        whenConnected(client -> skuDetails(client, ids, type, new ICallback<List<SkuDetails>>() {
            @Override
            public void onSuccess(List<SkuDetails> details) {
                List<ProductInfo> infos = new ArrayList<>();
                // The store returns details only for ids it sells, so asking for 3 ids of which 1
                // is unknown gives a list of 2.
                for (SkuDetails sku : details) {
                    // The price is kept three ways: the store's formatted text, the currency code,
                    // and micros, which are millionths of the unit, so 990000 is 0.99.
                    infos.add(new ProductInfo(sku.getSku(), sku.getPrice(), sku.getPriceCurrencyCode(),
                            sku.getPriceAmountMicros()));
                }
                callback.onSuccess(new ProductList(infos));
            }

            @Override
            public void onFailed(List<SkuDetails> details) {
                callback.onFailed(null);
            }
        }), result -> callback.onFailed(null));
    }

    private void skuDetails(BillingClient client, List<String> ids, String type,
                            final ICallback<List<SkuDetails>> callback) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build();
        client.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // OK with a null list becomes an empty list, so callers can iterate without a null
                // check.
                callback.onSuccess(list == null ? Collections.<SkuDetails>emptyList() : list);
            } else {
                Timber.tag(TAG).w("sku details failed: %s", billingResult);
                callback.onFailed(null);
            }
        });
    }

    /**
     * Looks the order's product up at the store (in-app products, then subscriptions) and starts
     * the store's purchase flow on the activity; its end arrives in onPurchasesUpdated.
     */
    @Override
    public void pay(final Context context, final I18nPayInfo payInfo, final ICallback<PayResult> callback) {
        // Checked before any store call: the store's purchase flow needs an Activity, so a plain
        // Context gets CODE_BAD_REQUEST. Without an order, the PayResult carries null ids.
        if (payInfo == null || !(context instanceof Activity)) {
            callback.onFailed(new PayResult(payInfo == null ? null : payInfo.getOrderId(),
                    payInfo == null ? null : payInfo.getProductId(), CODE_BAD_REQUEST, 0,
                    payInfo == null ? "no order" : "the purchase needs an activity"));
            return;
        }
        final String productId = payInfo.getProductId();
        // findSku fails both when the store lacks the product and when a details query fails, so
        // both reach the caller as ITEM_UNAVAILABLE. fail passes that code through as both the
        // main code and the detail code.
        whenConnected(client -> findSku(client, productId, new ICallback<SkuDetails>() {
            @Override
            public void onSuccess(SkuDetails sku) {
                launch(client, (Activity) context, sku, payInfo, callback);
            }

            @Override
            public void onFailed(SkuDetails sku) {
                fail(payInfo, callback, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                        "the store does not sell " + productId);
            }
        }), result -> fail(payInfo, callback, result.getResponseCode(), result.getDebugMessage()));
    }

    /**
     * Tries the id as an in-app product first and only then as a subscription. An in-app product
     * therefore takes one store round trip, and a subscription takes two.
     */
    private void findSku(final BillingClient client, final String productId, final ICallback<SkuDetails> callback) {
        final List<String> ids = Collections.singletonList(productId);
        skuDetails(client, ids, BillingClient.SkuType.INAPP, new ICallback<List<SkuDetails>>() {
            @Override
            public void onSuccess(List<SkuDetails> inapp) {
                if (!inapp.isEmpty()) {
                    callback.onSuccess(inapp.get(0));
                    return;
                }
                skuDetails(client, ids, BillingClient.SkuType.SUBS, new ICallback<List<SkuDetails>>() {
                    @Override
                    public void onSuccess(List<SkuDetails> subs) {
                        if (subs.isEmpty()) {
                            callback.onFailed(null);
                        } else {
                            callback.onSuccess(subs.get(0));
                        }
                    }

                    @Override
                    public void onFailed(List<SkuDetails> subs) {
                        callback.onFailed(null);
                    }
                });
            }

            @Override
            public void onFailed(List<SkuDetails> inapp) {
                callback.onFailed(null);
            }
        });
    }

    private void launch(BillingClient client, Activity activity, SkuDetails sku, I18nPayInfo payInfo,
                        ICallback<PayResult> callback) {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .setObfuscatedAccountId(config == null ? null : config.getUniqueId())
                .setObfuscatedProfileId(payInfo.getOrderId())
                .build();
        // Recorded before the launch, so the entry is already there when the outcome reaches
        // onPurchasesUpdated. There is one entry per product id: a later pay for the same product
        // replaces the earlier entry, and only the later callback is answered.
        synchronized (pending) {
            pending.put(sku.getSku(), new Pending(payInfo, callback));
        }
        BillingResult result = client.launchBillingFlow(activity, params);
        // A launch that fails at once never reaches the listener, so its entry is removed here and
        // the caller is answered directly.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            synchronized (pending) {
                pending.remove(sku.getSku());
            }
            fail(payInfo, callback, result.getResponseCode(), result.getDebugMessage());
        }
    }

    @Override
    public void registerExtraPayCallback(ICallback<PayResult> callback) {
        // Replaces any earlier registration; null stops reporting purchases that no pay call waits
        // for.
        extraPayCallback = callback;
    }

    /**
     * The end of the store's purchase flows: each paid product answers its pay call, or the extra pay
     * callback when no pay call waits for it; a failure answers all.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // One purchase can hold several products. Each is matched to its own entry, and
                // removing the entry ensures it is answered once.
                for (String sku : purchase.getSkus()) {
                    Pending paid;
                    synchronized (pending) {
                        paid = pending.remove(sku);
                    }
                    if (paid != null) {
                        Timber.tag(TAG).i("paid %s, store order %s", sku, purchase.getOrderId());
                        paid.callback.onSuccess(new PayResult(paid.payInfo.getOrderId(), sku, 0, 0, "success"));
                    } else if (extraPayCallback != null) {
                        Timber.tag(TAG).i("paid %s outside a pay call, store order %s", sku, purchase.getOrderId());
                        AccountIdentifiers ids = purchase.getAccountIdentifiers();
                        extraPayCallback.onSuccess(new PayResult(ids == null ? null : ids.getObfuscatedProfileId(), sku,
                                0, 0, "success"));
                    }
                }
            }
            return;
        }
        // Any other outcome, including a cancel, fails every pending call and not only the one
        // whose flow ended, then empties the map.
        List<Pending> failed;
        synchronized (pending) {
            failed = new ArrayList<>(pending.values());
            pending.clear();
        }
        for (Pending item : failed) {
            fail(item.payInfo, item.callback, code, billingResult.getDebugMessage());
        }
    }

    private static void fail(I18nPayInfo payInfo, ICallback<PayResult> callback, int billingCode, String message) {
        // Only USER_CANCELED is remapped: it answers CODE_CANCELED and keeps the store's code as
        // the detail. Any other code, such as ITEM_UNAVAILABLE, stays as both codes.
        int code = billingCode == BillingClient.BillingResponseCode.USER_CANCELED ? CODE_CANCELED : billingCode;
        callback.onFailed(new PayResult(payInfo.getOrderId(), payInfo.getProductId(), code, billingCode, message));
    }

    /**
     * Asks the retrofit service for a RewardApi on the SDK server's base URL each time a reward
     * request is made.
     */
    private static RewardApi rewardApi() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(RewardApi.class);
    }

    @Override
    public void queryRewards(final PayCallback<List<String>> callback) {
        rewardApi().queryRewards(true).enqueue(new Callback<RewardApi.RewardsResponse>() {
            @Override
            public void onResponse(Call<RewardApi.RewardsResponse> call, SsResponse<RewardApi.RewardsResponse> response) {
                RewardApi.RewardsResponse body = response.body();
                // Success needs an HTTP success, a parsed body and code 0. A missing data or
                // rewards list answers an empty list.
                if (response.isSuccessful() && body != null && body.code == 0) {
                    callback.onSuccess(body.data == null || body.data.rewards == null
                            ? new ArrayList<String>() : body.data.rewards);
                } else if (body != null) {
                    callback.onFailed(body.code, body.message);
                } else {
                    callback.onFailed(response.code(), "query rewards http error");
                }
            }

            @Override
            public void onFailure(Call<RewardApi.RewardsResponse> call, Throwable t) {
                // A transport failure, such as no network, reports the fixed code -393001 with the
                // throwable's text.
                callback.onFailed(-393001, String.valueOf(t));
            }
        });
    }

    /** Hands over the reward of the order that the SDK server created for it; the store is not involved. */
    @Override
    public void receiveRewards(final I18nPayInfo payInfo, final ICallback<PayResult> callback) {
        // payInfo must not be null, because both ids are read from it before the request is built.
        rewardApi().receiveReward(true, payInfo.getOrderId(), payInfo.getProductId())
                .enqueue(new Callback<RewardApi.RewardsResponse>() {
                    @Override
                    public void onResponse(Call<RewardApi.RewardsResponse> call,
                                           SsResponse<RewardApi.RewardsResponse> response) {
                        RewardApi.RewardsResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.code == 0) {
                            callback.onSuccess(new PayResult(payInfo.getOrderId(), payInfo.getProductId(), 0, 0,
                                    "success"));
                        } else {
                            // The detail code is always 0 here because no store is involved. The
                            // main code is the server's, or the HTTP status when there is no body.
                            int code = body != null ? body.code : response.code();
                            String message = body != null ? body.message : "receive reward http error";
                            callback.onFailed(new PayResult(payInfo.getOrderId(), payInfo.getProductId(), code, 0,
                                    message));
                        }
                    }

                    @Override
                    public void onFailure(Call<RewardApi.RewardsResponse> call, Throwable t) {
                        // A transport failure reports the same fixed code as queryRewards, with
                        // the throwable's text as the message.
                        callback.onFailed(new PayResult(payInfo.getOrderId(), payInfo.getProductId(), -393001, 0,
                                String.valueOf(t)));
                    }
                });
    }
}

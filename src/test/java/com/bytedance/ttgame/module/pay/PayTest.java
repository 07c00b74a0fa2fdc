/*
 * Exercises each pay entry point a game can call against the local game server and the billing
 * double. These are the product and goods queries, pay, rewards and the extra pay callback, plus
 * the same jobs through the Unity bridge tunnel. Answers are collected with PayKit.Answer or an
 * inline callback and awaited by polling. Effects on the server side are read from the orders
 * stored in PayRoutes and from the event log. The billing double answers purchases as not paid, so
 * pay flows end in the unpaid error; only one test feeds a paid purchase straight into the
 * listener.
 */
package com.bytedance.ttgame.module.pay;

import static com.bytedance.ttgame.module.pay.PayKit.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.unity3d.player.UnityPlayer;

import gameserver.PayRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The pay jobs as a game reaches them: Rocket, and the pay module of the Unity tunnel. */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class PayTest {

    @Before
    public void init() {
        PayKit.waitForInit();
    }

    /** The store's details of the in-app products asked for; a product the store does not sell is left out. */
    @Test
    public void queryProducts() {
        // AtomicReferences carry the callback's values across threads to the polling check.
        AtomicReference<List<RocketProductInfo>> products = new AtomicReference<>();
        AtomicReference<GSDKError> error = new AtomicReference<>();
        // no_such_product is not sold by the store, so it should be left out of the answer.
        Rocket.getInstance().queryProducts(Arrays.asList("gold_60", "gold_300", "no_such_product"),
                new IQueryProductsCallback() {
                    @Override
                    public void onSuccess(List<RocketProductInfo> productInfos) {
                        products.set(productInfos);
                    }

                    @Override
                    public void onFailed(GSDKError gsdkError) {
                        error.set(gsdkError);
                    }
                });
        // Waits for either outcome, so a failure shows up in the next assert and does not become a
        // timeout.
        PayKit.await("products", () -> products.get() != null || error.get() != null);
        assertEquals(null, error.get());
        assertEquals(2, products.get().size());
        // The answer keeps the order in which products were asked for.
        RocketProductInfo gold = products.get().get(0);
        assertEquals("gold_60", gold.getProductId());
        assertEquals("$0.99", gold.getPrice());
        assertEquals("USD", gold.getCurrency());
        // The price in millionths of a unit: $0.99 × 1 000 000 = 990 000.
        assertEquals(990000L, gold.getPriceAmountMicros());
        assertEquals("gold_300", products.get().get(1).getProductId());
    }

    /** The goods on sale to the role come from the SDK server: the in-app products, not subscriptions or gifts. */
    @Test
    public void queryGoods() {
        QueryGoodsParams params = new QueryGoodsParams();
        params.setRoleId("role-7");
        params.setServerId("server-1");
        PayKit.Answer<RocketGoods> answer = new PayKit.Answer<>();
        Rocket.getInstance().queryGoods(RuntimeEnvironment.getApplication(), params, answer);
        answer.await("goods");
        assertEquals("success", answer.kind.get());
        List<RocketProductInfo> goods = answer.result.get().getRocketGoods();
        // Two goods, the same in-app products the store sells.
        assertEquals(2, goods.size());
        assertEquals("gold_60", goods.get(0).getProductId());
        assertEquals("$4.99", goods.get(1).getPrice());
        // $4.99 × 1 000 000 = 4 990 000 micros.
        assertEquals(4990000L, goods.get(1).getPriceAmountMicros());
    }

    /**
     * The order is created on the SDK server, the store's flow is not paid: the game gets the SDK's
     * channel pay error with the store's cancel code, and each step's purchase event is sent.
     */
    @Test
    public void payUnpaidFails() throws Exception {
        Activity activity = PayKit.openGame();
        // Keeps this pay clear of the throttle left by earlier tests.
        PayKit.pastThrottle();
        PayKit.Answer<RocketPayResult> answer = new PayKit.Answer<>();
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_300", 499), answer);
        answer.await("pay result");

        assertEquals("failed", answer.kind.get());
        RocketPayResult result = answer.result.get();
        assertCode(-399000, 206, result.gsdkError);
        List<String> orders = PayRoutes.orders("gold_300");
        // The last stored order for gold_300 is the one this pay created.
        JSONObject order = new JSONObject(orders.get(orders.size() - 1));
        assertEquals(order.getString("order_id"), result.getGameOrderId());
        assertEquals("gold_300", result.getGameProductId());
        assertEquals("role-7", order.getString("role_id"));
        assertEquals("normal", order.getString("purchase_scene"));

        String purchaseId = order.getString("purchase_id");
        // "0": no purchase was in flight when this call began.
        assertEquals("0", PayKit.event("purchase_call", purchaseId).getString("exist_unfinished"));
        // Each event lookup waits within its bound and throws if the event never comes; the calls
        // only prove each step's event exists, not the order in which they arrived.
        PayKit.event("start_create_order", purchaseId);
        assertEquals(order.getString("order_id"), PayKit.event("create_order", purchaseId).getString("order_id"));
        PayKit.event("start_purchase", purchaseId);
        JSONObject fail = PayKit.event("purchase_fail", purchaseId);
        assertEquals(206, fail.getInt("error_code"));
        assertEquals(order.getString("order_id"), fail.getString("order_id"));
        assertEquals("gold_300", fail.getString("game_product_id"));
        assertEquals("role-7", fail.getString("role_id"));
        // The channel adapter reports the failure as event 202 to the account's listener, which logs it too.
        JSONObject reported = PayKit.event("purchase_fail", "event 202", params ->
                order.optString("order_id").equals(params.optString("order_id")) && !params.has("purchase_id"));
        // The adapter's own report carries the same error code as the purchase_fail logged by the
        // pay flow.
        assertEquals(206, reported.getInt("error_code"));
        assertEquals(1, reported.getInt("detail_code"));
    }

    /** A paid purchase that no pay call waits for (finished outside one) reaches the extra pay callback. */
    @Test
    public void purchaseOutsideAPayCallGoesToTheExtraPayCallback() throws Exception {
        // Registered before the purchase is fed in, so the callback is in place when the listener
        // runs.
        PayKit.Answer<RocketPayResult> extra = new PayKit.Answer<>();
        Rocket.getInstance().registerExtraPayCallback(extra);
        // The purchase JSON carries the game order id under the profile field; the test later
        // expects it back as getGameOrderId.
        String purchase = new JSONObject().put("orderId", "GPA.outside").put("obfuscatedProfileId", "order-9")
                .put("productIds", new JSONArray().put("gold_60")).toString();
        ((PurchasesUpdatedListener) ModuleManager.INSTANCE.getService(IPayService.class)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(purchase, "")));
        // The listener was called directly with no pay call waiting, so the SDK sends the result
        // to the extra callback.
        extra.await("extra purchase");

        assertEquals("success", extra.kind.get());
        assertEquals("order-9", extra.result.get().getGameOrderId());
        assertEquals("gold_60", extra.result.get().getGameProductId());
        JSONObject logged = PayKit.event("purchase_success", "order-9", p -> "order-9".equals(p.optString("order_id")));
        // "1" marks the purchase as one finished outside a pay call.
        assertEquals("1", logged.getString("is_replacement_order"));
    }

    /** A reward granted to the device is received through an order of its own, at no price. */
    @Test
    public void receiveRewards() throws Exception {
        // Grants are keyed by device id, so the receive on this device finds the gift.
        PayRoutes.grantReward(Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication()), "prereg_gift");
        PayKit.Answer<RocketPayResult> answer = new PayKit.Answer<>();
        RocketPayInfo info = new RocketPayInfo();
        info.setRoleId("role-7");
        info.setServerId("server-1");
        Rocket.getInstance().receiveRewards(RuntimeEnvironment.getApplication(), info, answer);
        answer.await("reward result");

        // The result's text is the failure message, so a failed receive shows its error.
        assertEquals(answer.result.get().toString(), "success", answer.kind.get());
        assertEquals(0, answer.result.get().gsdkError.getCode());
        assertEquals("prereg_gift", answer.result.get().getGameProductId());
        // Rewards create an order of their own on the server, read back here.
        JSONObject order = new JSONObject(PayRoutes.orders("prereg_gift").get(0));
        assertEquals("redeem_code", order.getString("purchase_scene"));
        // The reward's order has a price of 0.
        assertEquals(0, order.getInt("price"));
        assertEquals(order.getString("order_id"), answer.result.get().getGameOrderId());
    }

    /** Unity's pay module: goods and pay through the tunnel, answered to Unity by callback. */
    @Test
    public void payBridgeModule() throws Exception {
        // Opened only so that pay has an activity; the returned activity itself is not needed.
        PayKit.openGame();
        // Messages sent before this mark are skipped when searching for replies.
        int mark = UnityPlayer.sentMessages.size();
        // A tunnel call is JSON with callName, data and callbackId; the reply comes back to Unity
        // under the same callbackId.
        GBridgeManager.call("tunnel_unity", new JSONObject()
                .put("callName", "queryGoods")
                .put("data", new JSONObject().put("roleId", "role-7").put("serverId", "server-1"))
                .put("callbackId", "g1").toString());
        JSONObject goods = callback(mark, "g1");
        assertEquals(0, goods.getInt("code"));
        JSONArray list = goods.getJSONArray("goods");
        assertEquals("gold_60", list.getJSONObject(0).getString("productId"));
        assertEquals(990000L, list.getJSONObject(0).getLong("priceAmountMicros"));

        // The earlier pay tests may have paid less than 1 s ago.
        PayKit.pastThrottle();
        GBridgeManager.call("tunnel_unity", new JSONObject()
                .put("callName", "pay")
                .put("data", new JSONObject().put("productId", "gold_60").put("amount", 99)
                        .put("currency", "USD").put("roleId", "role-7").put("serverId", "server-1"))
                .put("callbackId", "p1").toString());
        JSONObject pay = callback(mark, "p1");
        // The tunnel passes on the same codes that Rocket.pay gives directly.
        assertEquals(-399000, pay.getInt("code"));
        assertEquals(206, pay.getInt("extraErrorCode"));
        assertEquals("gold_60", pay.getString("productId"));
        // A non-empty orderId shows the order was created before the flow failed.
        assertFalse(pay.getString("orderId").isEmpty());
    }

    /** The data of the callback with this id that reached Unity after mark. */
    private static JSONObject callback(int mark, String callbackId) {
        // Carries the data found inside the lambda out to the asserts.
        AtomicReference<JSONObject> found = new AtomicReference<>();
        PayKit.await("callback " + callbackId, () -> {
            List<String> sent = UnityPlayer.sentMessages;
            for (int i = mark; i < sent.size(); i++) {
                String line = sent.get(i);
                JSONObject message;
                try {
                    // Each sent line has a prefix before ": " and JSON after it; lines that do not
                    // parse are skipped.
                    message = new JSONObject(line.substring(line.indexOf(": ") + 2));
                } catch (org.json.JSONException e) {
                    continue;
                }
                if (callbackId.equals(message.optString("callbackId"))) {
                    // optJSONObject gives null when there is no data, which the assertNotNull
                    // below catches.
                    found.set(message.optJSONObject("data"));
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found.get());
        // Every callback's data has to carry a code, whether it succeeded or failed.
        assertTrue(found.get().has("code"));
        return found.get();
    }
}

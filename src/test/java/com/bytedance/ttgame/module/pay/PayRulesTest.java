/*
 * Checks the pay module's rules and failure paths end to end against the local game server. Each
 * test waits for SDK init, drives Rocket calls, and reads back what reached the server through the
 * PayRoutes order list, the GameServer event log and the monitor log. Pay calls are spaced with
 * PayKit.pastThrottle. Monitor checks rely on the report interval set once for the class. The
 * inline polling loops follow the pattern of PayKit.event, but match a field other than
 * purchase_id or collect more than one hit.
 */
package com.bytedance.ttgame.module.pay;

import static com.bytedance.ttgame.module.pay.PayKit.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import gameserver.GameServer;
import gameserver.PayRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules and error paths that the pay jobs rest on. */
@RunWith(ServerRunner.class)
@Config(sdk = 35)
public class PayRulesTest {

    @BeforeClass
    public static void monitorConfig() {
        // Set once before the tests run, so that monitor records are reported often enough for the
        // bounded wait in monitor to find them.
        GameServer.putMonitorConfig("report_interval", 1);
    }

    @Before
    public void init() {
        // Every test needs init to be done; once the SDK is up, the condition holds at once and
        // this returns straight away.
        PayKit.waitForInit();
    }

    private static JSONObject lastOrder(String productId) throws Exception {
        // The server's orders for the product accumulate across tests, oldest first.
        List<String> orders = PayRoutes.orders(productId);
        // The last entry is the most recent order; callers use this only after a pay that created
        // one, since an empty list would throw here.
        return new JSONObject(orders.get(orders.size() - 1));
    }

    /**
     * A missing pay info fails at once; an order the server refuses gives the create-order error with
     * the server's code, the create_order_fail event and the create-order error monitor, and does not
     * block the next purchase.
     */
    @Test
    public void orderErrors() throws Exception {
        Activity activity = PayKit.openGame();
        PayKit.Answer<RocketPayResult> missing = new PayKit.Answer<>();
        // There is no await: the failure is read straight after the call, so it must be answered
        // before pay returns.
        Rocket.getInstance().pay(activity, null, missing);
        assertCode(-390000, 0, missing.result.get().gsdkError);

        // Spaces this pay from the last one, so that it fails for its product and is not dropped
        // by the throttle.
        PayKit.pastThrottle();
        PayKit.Answer<RocketPayResult> unknown = new PayKit.Answer<>();
        Rocket.getInstance().pay(activity, PayKit.payInfo("no_such_product", 100), unknown);
        unknown.await("refused order");
        assertEquals("failed", unknown.kind.get());
        assertCode(-397000, -5001, unknown.result.get().gsdkError);
        assertEquals("no_such_product", unknown.result.get().getGameProductId());
        // The server refused the order, so nothing is stored for the product.
        assertTrue(PayRoutes.orders("no_such_product").isEmpty());

        JSONObject failEvent = null;
        // Polls like PayKit.event but matches on game_product_id, and stops once found; if it is
        // never found, failEvent stays null and the next line fails with an NPE.
        for (int i = 0; i < 200 && failEvent == null; i++) {
            for (JSONObject params : PayKit.events("create_order_fail")) {
                if ("no_such_product".equals(params.optString("game_product_id"))) {
                    failEvent = params;
                }
            }
            if (i % 20 == 0) {
                // Flushes every 20 rounds, as PayKit.event does.
                gsdk.library.wrapper_applog.AppLogManager.flush();
            }
            PayKit.pump();
        }
        assertEquals("-5001", failEvent.getString("error_code"));
        // The monitor record has to name both the product and the server's code.
        assertTrue(monitor("gsdk_union_create_order_status_error", "no_such_product").contains("-5001"));

        // Shows the refused order left nothing in flight: the next purchase runs the store flow
        // and ends with the unpaid error seen in PayTest.payUnpaidFails.
        PayKit.pastThrottle();
        PayKit.Answer<RocketPayResult> next = new PayKit.Answer<>();
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_60", 99), next);
        next.await("next pay");
        assertCode(-399000, 206, next.result.get().gsdkError);
    }

    /**
     * One purchase at a time: a call within 1 s of the last is dropped, a call while a purchase is in
     * flight is only logged (exist_unfinished "1", with the running purchase's id); neither is answered.
     * The unpaid flow is reported to the monitor as a cancel.
     */
    @Test
    public void onePurchaseAtATime() throws Exception {
        Activity activity = PayKit.openGame();
        PayKit.pastThrottle();
        // Counted first because orders for gold_60 pile up from other tests.
        int before = PayRoutes.orders("gold_60").size();
        PayKit.Answer<RocketPayResult> first = new PayKit.Answer<>();
        PayKit.Answer<RocketPayResult> tooSoon = new PayKit.Answer<>();
        PayKit.Answer<RocketPayResult> whilePaying = new PayKit.Answer<>();
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_60", 99), first);
        // Made at once after first, well inside the 1 s throttle.
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_60", 99), tooSoon);
        // The main looper does not run meanwhile, so the first purchase is still in flight.
        PayKit.pastThrottle();
        // Past the throttle but before first is answered, so only the in-flight rule can stop it.
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_60", 99), whilePaying);
        first.await("first pay");
        // At least ten more rounds of 40 ms give any late answer to tooSoon or whilePaying a
        // chance to arrive before the test asserts that none did.
        for (int i = 0; i < 10; i++) {
            PayKit.pump();
        }
        assertEquals(1, first.calls);
        assertNull(tooSoon.kind.get());
        assertNull(whilePaying.kind.get());
        // Exactly one new order: neither held-back call reached order creation.
        assertEquals(before + 1, PayRoutes.orders("gold_60").size());

        JSONObject order = lastOrder("gold_60");
        String purchaseId = order.getString("purchase_id");
        List<String> unfinished = new ArrayList<>();
        // Rebuilds the list each round until two purchase_call events carry this id. The accepted
        // call logs the first and the in-flight one the second, so log order gives "0" then "1".
        for (int i = 0; i < 200 && unfinished.size() < 2; i++) {
            unfinished.clear();
            for (JSONObject params : PayKit.events("purchase_call")) {
                if (purchaseId.equals(params.optString("purchase_id"))) {
                    unfinished.add(params.getString("exist_unfinished"));
                }
            }
            if (i % 20 == 0) {
                gsdk.library.wrapper_applog.AppLogManager.flush();
            }
            PayKit.pump();
        }
        assertEquals(List.of("0", "1"), unfinished);
        // Found by order_id, so it is this flow's monitor record and not one from another
        // purchase.
        String cancel = monitor("gsdk_google_pay_status_all", order.getString("order_id"));
        // Parsing and printing again gives the compact form, so the substring check does not
        // depend on the spacing of the raw record.
        assertTrue(cancel, new JSONObject(cancel).toString().contains("\"status\":2"));
    }

    /**
     * Only a test's own call makes the store paid: the purchase succeeds with the server's order, and
     * the success event carries the store's price that the first order of the session cached.
     */
    @Test
    public void paidPurchaseUsesTheStorePrice() throws Exception {
        Activity activity = PayKit.openGame();
        PayKit.pastThrottle();
        PayKit.Answer<RocketPayResult> unpaid = new PayKit.Answer<>();
        // The billing double's default answer leaves the flow unpaid, so this first purchase
        // fails.
        Rocket.getInstance().pay(activity, PayKit.payInfo("gold_300", 499), unpaid);
        unpaid.await("unpaid");
        assertEquals("failed", unpaid.kind.get());

        // Switches the billing double to answer purchases as OK; the finally restores
        // USER_CANCELED, so tests that run later see the unpaid flow again.
        BillingClient.answerPurchasesWith(BillingClient.BillingResponseCode.OK);
        try {
            PayKit.pastThrottle();
            PayKit.Answer<RocketPayResult> paid = new PayKit.Answer<>();
            Rocket.getInstance().pay(activity, PayKit.payInfo("gold_300", 499), paid);
            paid.await("paid");
            // The paid flow answers through onSuccess with error code 0.
            assertEquals("success", paid.kind.get());
            assertEquals(0, paid.result.get().gsdkError.getCode());
            JSONObject order = lastOrder("gold_300");
            // The game's order id is the one the server stored for this purchase.
            assertEquals(order.getString("order_id"), paid.result.get().getGameOrderId());

            JSONObject success = PayKit.event("purchase_success", order.getString("purchase_id"));
            assertEquals("0", success.getString("error_code"));
            // 499 is the store's price for gold_300, the same as the amount passed in payInfo.
            assertEquals(499, success.getLong("real_pay_amount"));
            assertEquals("USD", success.getString("real_pay_currency"));
        } finally {
            BillingClient.answerPurchasesWith(BillingClient.BillingResponseCode.USER_CANCELED);
        }
    }

    /** A reward is received once: without one, and after it was received, the game gets "No reward." (1001). */
    @Test
    public void rewardsReceivedOnce() throws Exception {
        // Asked before any grant, so there is nothing to receive.
        PayKit.Answer<RocketPayResult> none = receive();
        assertCode(-390001, 1001, none.result.get().gsdkError);

        // Grants are keyed by device id, so receiving on this device finds the gift.
        PayRoutes.grantReward(Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication()), "prereg_gift");
        PayKit.Answer<RocketPayResult> received = receive();
        assertEquals("success", received.kind.get());

        // The same reward asked for again after it was received.
        PayKit.Answer<RocketPayResult> again = receive();
        assertEquals("failed", again.kind.get());
        assertCode(-390001, 1001, again.result.get().gsdkError);
    }

    /**
     * An empty RocketPayInfo: no role or server is given for the receive.
     */
    private static PayKit.Answer<RocketPayResult> receive() {
        PayKit.Answer<RocketPayResult> answer = new PayKit.Answer<>();
        Rocket.getInstance().receiveRewards(RuntimeEnvironment.getApplication(), new RocketPayInfo(), answer);
        // Awaited here, so callers read an answer that has already arrived.
        return answer.await("reward");
    }

    /** Goods need the role: without it the server's refusal comes back as the goods error; prices adapt to the store. */
    @Test
    public void goodsRules() {
        // The role id is left unset on purpose; only the server id is given.
        QueryGoodsParams noRole = new QueryGoodsParams();
        noRole.setServerId("server-1");
        PayKit.Answer<RocketGoods> refused = new PayKit.Answer<>();
        Rocket.getInstance().queryGoods(RuntimeEnvironment.getApplication(), noRole, refused);
        refused.await("goods without role");
        assertEquals("failed", refused.kind.get());
        assertCode(-397000, -1104, refused.result.get().gsdkError);

        QueryGoodsParams adapt = new QueryGoodsParams();
        adapt.setRoleId("role-7");
        adapt.setServerId("server-1");
        // Asks for prices in the store's format, which the next lines check on the first good.
        adapt.setDoCurrencyAdapt(true);
        PayKit.Answer<RocketGoods> adapted = new PayKit.Answer<>();
        Rocket.getInstance().queryGoods(RuntimeEnvironment.getApplication(), adapt, adapted);
        adapted.await("adapted goods");
        assertEquals("success", adapted.kind.get());
        // The first good's price as the store formats it.
        assertEquals("$0.99", adapted.result.get().getRocketGoods().get(0).getPrice());
        assertEquals(2, adapted.result.get().getRocketGoods().size());
    }

    /** The monitor record (as JSON text) of this service that names marker, waiting (bounded) for the upload. */
    private static String monitor(String service, String marker) {
        // Polls for 300 rounds of at least 40 ms each, about 12 s or more. The match is a
        // substring test on the raw record, so service and marker may appear in any field.
        for (int i = 0; i < 300; i++) {
            for (String record : GameServer.monitorLogs()) {
                if (record.contains(service) && record.contains(marker)) {
                    return record;
                }
            }
            PayKit.pump();
        }
        throw new AssertionError("no monitor record " + service + " of " + marker);
    }
}

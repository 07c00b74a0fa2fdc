/*
 * Shared helpers that drive the SDK from a Robolectric test the way a game would. Every wait polls
 * a condition through SdkTesting.waitFor with a 60 s bound, while pump advances the main looper in
 * 20 ms steps so that posted callbacks can run. Pay tests call waitForInit first, then openGame
 * for the activity that pay needs, then pastThrottle right before each pay call. After the call
 * they either await the Answer or poll the event log with event. The static lastPay is shared by
 * every caller in the process, so the throttle spacing carries over from one test to the next.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the pay tests do as the game: wait for SDK init, open the game's activity, pay and wait for
 * the answer, and read the purchase events that reached the server stand-in's event log.
 */
final class PayKit {
    /** The pay delegate drops a pay call within 1 s of the last accepted one. */
    private static long lastPay;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PayKit() {
    }

    static void waitForInit() {
        // The cast holds only while the test application class is GameApplication; any other class
        // fails here with ClassCastException.
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Polls until init reports success; a failed init is not caught early and only times out
        // after 60 s.
        await("SDK init", () -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
    }

    static Activity openGame() {
        // setup() takes the activity through create, start and resume before returning it, so it
        // can host a pay flow.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Runs the main looper for a moment (idleFor: idle() may not end once an activity is up). */
    static void pump() {
        // idleFor moves the paused looper's clock on by 20 ms and runs the tasks that fall due;
        // the real sleep that follows gives background threads time to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that later waits by the caller still see it.
            Thread.currentThread().interrupt();
        }
    }

    static void await(String what, BooleanSupplier condition) {
        // The bound is 60 000 ms; a false result turns into a failure that names what was awaited.
        if (!SdkTesting.waitFor(condition, 60_000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Waits until a pay call now is past the 1 s throttle of the last one. */
    static void pastThrottle() throws InterruptedException {
        // The 1100 ms keeps 100 ms of margin over the 1 s throttle. For example, lastPay 1000 and
        // now 1500 give 1000 + 1100 - 1500 = 600 ms of sleep; on the first call lastPay is 0, so
        // wait is negative and there is no sleep.
        long wait = lastPay + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // The time is taken after the sleep, so the next wait is measured from this call; callers
        // must pay right after this returns.
        lastPay = System.currentTimeMillis();
    }

    static RocketPayInfo payInfo(String productId, int amount) {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId(productId);
        info.setAmount(amount);
        info.setCurrency("USD");
        info.setRoleId("role-7");
        info.setServerId("server-1");
        info.setRoleVipLevel(3);
        return info;
    }

    /** The answer of a pay call: which method was called ("success" / "failed") and with what. */
    static final class Answer<T> implements IPayCallback<T> {
        /**
         * Stays null until a callback arrives, and await watches it; each callback sets it after
         * result, so a non-null kind means result is already visible.
         */
        final AtomicReference<String> kind = new AtomicReference<>();
        final AtomicReference<T> result = new AtomicReference<>();
        /**
         * Counts the callbacks so that a test can check the answer came exactly once.
         */
        volatile int calls;

        @Override
        public void onSuccess(T value) {
            calls++;
            result.set(value);
            // Set last so that a thread woken by kind reads the result set just above.
            kind.set("success");
        }

        @Override
        public void onFailed(T value) {
            calls++;
            result.set(value);
            kind.set("failed");
        }

        Answer<T> await(String what) {
            // A callback that never comes fails after 60 s; returning this lets the caller chain
            // the await onto the call.
            PayKit.await(what, () -> kind.get() != null);
            return this;
        }
    }

    /** The params of the events named "mgame_" + name that the event log received, oldest first. */
    static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Every call rescans the whole log, so repeated calls return earlier events again, in the
        // order of the log.
        for (String text : GameServer.events()) {
            JSONObject event = new JSONObject(text);
            if (("mgame_" + name).equals(event.optString("event"))) {
                Object params = event.opt("params");
                // params may arrive as a nested object or as JSON text; text is parsed again, so
                // both forms give a JSONObject.
                found.add(params instanceof JSONObject ? (JSONObject) params : new JSONObject(String.valueOf(params)));
            }
        }
        return found;
    }

    /** The params of the event of this purchase, waiting (bounded) for the event log's upload. */
    static JSONObject event(String name, String purchaseId) throws Exception {
        // Matches on purchase_id, which each step's event of one purchase carries.
        return event(name, "purchase " + purchaseId, params -> purchaseId.equals(params.optString("purchase_id")));
    }

    /** The params of the first event named name that match, waiting (bounded) for the event log's upload. */
    static JSONObject event(String name, String what, Predicate<JSONObject> match) throws Exception {
        // There are up to 200 rounds of at least 40 ms each (20 ms of looper time plus a 20 ms
        // sleep), so roughly 8 s or more before failing.
        for (int i = 0; i < 200; i++) {
            for (JSONObject params : events(name)) {
                if (match.test(params)) {
                    return params;
                }
            }
            if (i % 20 == 0) {
                // Flushes on rounds 0, 20, …, 180, ten times in all, so buffered events are pushed
                // toward upload without flushing on every round.
                AppLogManager.flush();
            }
            pump();
        }
        throw new AssertionError("no event " + name + " of " + what);
    }

    static void assertCode(int code, int extraCode, com.bytedance.ttgame.base.GSDKError error) {
        // The whole error serves as the message, so a failure shows both codes and the text
        // together.
        assertEquals(error.toString(), code, error.getCode());
        assertEquals(error.toString(), extraCode, error.getExtraErrorCode());
    }
}

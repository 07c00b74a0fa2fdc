/*
 * Exercises the rating module's entry points: the SDK's own dialog under server judgement, a
 * game-drawn dialog driven through the Unity bridge, channel rules read from a server setting, and
 * the older callback API. Tests run in name order so that the server-judged test, which needs the
 * device to have no stored answer and then stores one, runs before the rest. Each test gets a
 * fresh activity that also becomes UnityPlayer's current activity. The helpers pump the main
 * looper while polling for dialogs, server state or cached settings, because the SDK works on
 * other threads.
 */
package com.bytedance.ttgame.module.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

/** The server remembers a device's answer: the server-judged test runs first. */
@RunWith(ServerRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RatingTest {
    /**
     * The key of the server setting that holds the channel rules as a JSON list; settings() writes
     * the default list, and c_channelRulesGateTheDialog restores it when it ends.
     */
    private static final String SETTING = "gsdk_rating_channel";
    private Activity activity;

    @BeforeClass
    public static void settings() {
        // The bsdkintl rule's market package is the one the store intents are asserted to use; the
        // "other" rule by itself is what c_channelRulesGateTheDialog uses as a list with no match.
        GameServer.putSetting(SETTING, "[{\"channel\":\"other\",\"marketPackage\":\"com.other.store\"},"
                + "{\"channel\":\"bsdkintl\",\"marketPackage\":\"com.android.vending\"}]");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge-driven calls in b_customDialogThroughTunnel reach the activity through this
        // field, and the store intent is then read from this same activity.
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Runs queued main-looper work every 20 ms of wall time for at least millis. The real sleeps
     * let SDK threads make progress, and idling delivers what they post back.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // Makes up to 250 attempts with a 20 ms idle between them, about 5 s, and returns null if
        // no dialog is showing by then.
        for (int i = 0; i < 250; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            idleFor(20);
        }
        return null;
    }

    private static String deviceId() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    /** The rating config with every UI value at its default. */
    private IRatingConfig config(boolean defaultDialog, boolean serverJudge) {
        // The proxy answers every UI getter with 0 when it returns int and with null otherwise, so
        // every UI value stays at the SDK's default.
        IRatingUIConfig ui = (IRatingUIConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRatingUIConfig.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        return new IRatingConfig() {
            @Override
            public boolean needShowDefaultDialog() {
                return defaultDialog;
            }

            @Override
            public boolean serverJudge() {
                return serverJudge;
            }

            @Override
            public String packageName() {
                return activity.getPackageName();
            }

            @Override
            public void goToFeedback(Context context, String feedbackUrl) {
            }

            @Override
            public IRatingUIConfig defaultUIConfig() {
                return ui;
            }
        };
    }

    /**
     * Clicks the index-th Button among the direct children of the dialog's content view, in child
     * order; for example, index 0 clicks the first Button child.
     */
    private static void clickButton(Dialog dialog, int index) {
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        int seen = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Because && short-circuits, seen counts only Buttons; other views never advance it.
            if (child instanceof Button && seen++ == index) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + index);
    }

    /**
     * The channel's rule matches: the SDK's dialog opens (server judged), the praise opens the store of the rule
     * and the server records the answer, after which it no longer allows the dialog.
     */
    @Test
    public void a_serverJudgedDefaultDialogPraisesOnce() throws Exception {
        IRatingService service = ModuleManager.INSTANCE.getService(IRatingService.class);
        service.showRatingView(activity, config(true, true));

        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        clickButton(dialog, 0);
        // Praise starts a market intent aimed at the rule's package, with the app's own package
        // name in the details URI.
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The answer reaches the server asynchronously; the loop polls up to 100 times before the
        // assertion reports what the server holds.
        for (int i = 0; i < 100 && GameServer.ratingChoice(deviceId()) == null; i++) {
            idleFor(20);
        }
        assertEquals("good", GameServer.ratingChoice(deviceId()));

        // The second request must show nothing: the latest dialog stays the earlier one, now
        // dismissed, because the server no longer allows the dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        service.showRatingView(activity, config(true, true));
        idleFor(500);
        assertTrue(ShadowDialog.getLatestDialog() == before && !before.isShowing());
    }

    /** The game's own dialog through the tunnel: the SDK asks Unity to show it, and Unity reports the actions. */
    @Test
    public void b_customDialogThroughTunnel() throws Exception {
        // Only messages sent after this mark are searched, so bridge traffic from earlier tests
        // cannot satisfy the check.
        int before = UnityPlayer.sentMessages.size();
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"showRatingView\",\"callbackId\":\"r1\","
                + "\"data\":{\"serverJudge\":false,\"useDefaultDialog\":false}}");
        boolean asked = false;
        for (int i = 0; i < 250 && !asked; i++) {
            idleFor(20);
            for (String message : UnityPlayer.sentMessages.subList(before, UnityPlayer.sentMessages.size())) {
                // The |= keeps asked true once any new message carries the show event, which ends
                // the outer loop.
                asked |= message.contains("\"event\":\"onCustomRatingShow\"");
            }
        }
        assertTrue(asked);
        // With useDefaultDialog false, the SDK must not show a dialog of its own.
        assertNull(awaitDialogNow());

        // The game reports that its dialog was shown before it reports the praise click; the store
        // intent is then read at once, without any wait.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"ratingDialogShow\",\"callbackId\":\"r2\",\"data\":{}}");
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"ratingPraiseClick\",\"callbackId\":\"r3\",\"data\":{}}");
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("com.android.vending", store.getPackage());
    }

    private static Dialog awaitDialogNow() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A setting without a rule for the game's channel shows nothing; a malformed one allows the dialog. */
    @Test
    public void c_channelRulesGateTheDialog() throws Exception {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // The finally block writes the default setting back and refetches, so later tests see the
        // matching rule even if an assertion here fails.
        try {
            refetch(cache, "[{\"channel\":\"other\",\"marketPackage\":\"com.other.store\"}]");
            ModuleManager.INSTANCE.getService(IRatingService.class).showRatingView(activity, config(true, false));
            // Waits 300 ms so that a dialog posted late would still be caught before asserting
            // there is none.
            idleFor(300);
            assertNull(awaitDialogNow());

            refetch(cache, "not a list");
            ModuleManager.INSTANCE.getService(IRatingService.class).showRatingView(activity, config(true, false));
            assertNotNull(awaitDialog());
        } finally {
            settings();
            cache.update();
        }
    }

    /** The deprecated dialog cancelled (back key, outside tap) answers onFailed with the declined code. */
    @Test
    public void d_deprecatedDialogCancelledIsDeclined() throws Exception {
        // A one-element array lets the anonymous callback hand the error to the test thread.
        GSDKError[] failed = new GSDKError[1];
        ModuleManager.INSTANCE.getService(IRatingService.class).showRatingView(activity, new IRatingViewCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(GSDKError error) {
                failed[0] = error;
            }
        });
        awaitDialog().cancel();
        idleFor(100);
        assertNotNull(failed[0]);
        assertEquals(-1, failed[0].getCode());
    }

    /** Puts the setting on the server and waits until the SDK has fetched it again. */
    private static void refetch(ICacheService cache, String value) throws InterruptedException {
        GameServer.putSetting(SETTING, value);
        cache.update();
        // Polls up to 250 times until the cache holds exactly the new value; the assertion after
        // the loop fails if the fetch never landed.
        for (int i = 0; i < 250 && !value.equals(cache.optString(SETTING, "")); i++) {
            idleFor(20);
        }
        assertEquals(value, cache.optString(SETTING, ""));
    }
}

/*
 * Checks the Firebase module against the local game server. awaitEvent polls the server's event
 * log while running the main looper and flushing the app log. logged scans the event strings that
 * FirebaseAnalytics has recorded, and service looks up the registered IFirebaseService. The
 * analytics test waits for the start-up instance-id event before sending its own event. The
 * coefficient test must run its steps in order: the remote setting has to reach the cache service
 * before the second pay event is sent.
 */
package com.bytedance.ttgame.module.firebase;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.google.firebase.analytics.FirebaseAnalytics;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(ServerRunner.class)
public class FirebaseTest {

    /**
     * Polls up to 240 rounds of 50 ms, about 12 seconds plus processing, for the first server
     * event named name. It returns that event's params as an object, parsing them from text when
     * the server stored them as a string; null means the event never arrived.
     */
    private static JSONObject awaitEvent(String name) throws Exception {
        for (int i = 0; i < 240; i++) {
            // Idling the main looper runs work that was posted there, such as log uploads, which
            // would not run otherwise.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Flushing on every 20th round (0, 20, 40 …) pushes queued app-log events to the
            // server about once a second rather than on every poll.
            if (i % 20 == 0) {
                AppLogManager.flush();
            }
            // Scans the whole event list each round, so an event sent before this call is found
            // too, and the earliest match wins.
            for (String text : GameServer.events()) {
                JSONObject event = new JSONObject(text);
                if (name.equals(event.optString("event"))) {
                    Object params = event.opt("params");
                    return params instanceof JSONObject ? (JSONObject) params : new JSONObject(String.valueOf(params));
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * True if any recorded event string starts with prefix; as the level_up check shows, a string
     * is the event name followed by a space and its bundle.
     */
    private static boolean logged(String prefix) {
        for (String event : FirebaseAnalytics.loggedEvents) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static IFirebaseService service() {
        return ModuleManager.INSTANCE.getService(IFirebaseService.class);
    }

    /** At start Firebase reports the app instance id to the event log; the game's analytics events go through
     * the registered service. */
    @Test
    public void analytics() throws Exception {
        JSONObject instance = awaitEvent("mgame_firebase_to_server");
        assertNotNull("app instance id reported", instance);
        // The id must be exactly 32 lowercase hex characters.
        assertTrue(instance.getString("app_instance_id").matches("[0-9a-f]{32}"));
        assertEquals("3", instance.getString("growth_deepevent"));

        Context context = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("level", "5");
        service().sendAnalyticsEvent(context, "level_up", params);
        // The logged form is the name, a space and the bundle's map text, so the param must appear
        // exactly as {level=5}.
        assertTrue(FirebaseAnalytics.loggedEvents.contains("level_up {level=5}"));

    }

    /** An event without params is dropped; a pay event is dropped while the remote coefficient is missing,
     * and goes out scaled by it once it is known. */
    @Test
    public void emptyEventDroppedAndPayEventScaledByCoefficient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        service().sendAnalyticsEvent(context, "empty_event", new Bundle());
        // Checked at once with no waiting, so this only shows nothing was logged by the time the
        // call returned.
        assertFalse(logged("empty_event"));

        service().sendPayAnalyticsEvent(context, "gsdk_purchase", 6.0f, "USD");
        // Idling first lets any main-looper work from the pay call run, so the absence below is
        // not just a timing gap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no coefficient yet", logged("gsdk_purchase"));

        GameServer.putSetting("firebase_coefficient", 0.5);
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.update();
        // Blocks until the cache reports the new value; a send before that would take the
        // missing-coefficient path again.
        await(() -> cache.optDouble("firebase_coefficient", 0) == 0.5);
        service().sendPayAnalyticsEvent(context, "gsdk_purchase", 6.0f, "USD");
        await(() -> logged("gsdk_purchase"));
        String event = null;
        // The loop overwrites event on each match, so it keeps the last gsdk_purchase entry, the
        // one sent after the coefficient arrived.
        for (String logged : FirebaseAnalytics.loggedEvents) {
            if (logged.startsWith("gsdk_purchase")) {
                event = logged;
            }
        }
        assertNotNull("pay event sent once the coefficient is known", event);
        // 6.0 times the coefficient 0.5 gives value=3.0; the event text is the failure message, so
        // a failure shows what was logged.
        assertTrue(event, event.contains("currency=USD") && event.contains("value=3.0"));
    }
}

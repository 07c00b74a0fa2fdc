/*
 * Drives the event-logging path: events sent through Rocket and AppLogManager are flushed and then
 * found among the uploads GameServer has recorded. uploaded() scans the recorded uploads newest
 * first and returns the first whose event field matches. awaitUploaded() flushes before polling
 * it, so queued events are pushed out rather than waited for. The SDK's own events appear under an
 * "mgame_" prefix, as the asserted names mgame_sdk_track and mgame_launch_log show.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Optional;

/** The event log: the game's and the SDK's events reach the server's upload with the device's ids. */
@RunWith(ServerRunner.class)
public class EventLogTest {

    /** The latest upload of the event. */
    private static Optional<JSONObject> uploaded(String event) {
        List<String> events = GameServer.events();
        // Reversing puts the newest upload first, so a name sent more than once, in this test or
        // an earlier one against the same server, yields its latest upload.
        java.util.Collections.reverse(events);
        for (String text : events) {
            // An entry that does not parse as JSON is skipped instead of ending the search.
            try {
                JSONObject json = new JSONObject(text);
                if (event.equals(json.optString("event"))) {
                    return Optional.of(json);
                }
            } catch (Exception ignored) {
            }
        }
        return Optional.empty();
    }

    private static JSONObject awaitUploaded(String event) throws InterruptedException {
        // Flushing first sends whatever the logger has queued; the poll then waits up to 15
        // seconds, and the second lookup returns the same match.
        AppLogManager.flush();
        assertTrue(event + " not uploaded", waitFor(() -> uploaded(event).isPresent(), 15000));
        return uploaded(event).get();
    }

    /** onEvent, requestTrackSDKEvent (with the SDK's prefix) and onLaunchEvent are uploaded, with their params. */
    @Test
    public void gameAndSdkEventsAreUploaded() throws Exception {
        initialized();
        Rocket rocket = Rocket.getInstance();
        rocket.onEvent("game_level_up", new JSONObject().put("level", 3));
        rocket.requestTrackSDKEvent("sdk_track", new JSONObject().put("step", "a"));
        // The launching intent carries a deep link; its gd_label query value and the full link
        // must both come back in mgame_launch_log's params.
        Activity launched = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?gd_label=spring"))).get();
        rocket.onLaunchEvent(launched);

        JSONObject level = awaitUploaded("game_level_up");
        assertEquals(3, level.getJSONObject("params").getInt("level"));
        // Every uploaded game event must carry a non-empty session_id.
        assertFalse(level.getString("session_id").isEmpty());
        assertEquals("a", awaitUploaded("mgame_sdk_track").getJSONObject("params").getString("step"));
        JSONObject launch = awaitUploaded("mgame_launch_log").getJSONObject("params");
        assertEquals("spring", launch.getString("gd_label"));
        assertEquals("game://open?gd_label=spring", launch.getString("deep_link"));
        // The SDK's own start events went the same way.
        assertTrue(uploaded("mgame_gsdk_initialization_start").isPresent());
    }

    /** An event with no name is dropped; a launch without data is logged as an ordinary launch. */
    @Test
    public void namelessEventIsDroppedAndPlainLaunchIsMarked() throws Exception {
        initialized();
        // Counted before the nameless event, so only uploads made after this point are searched
        // for its "nameless" param.
        int before = GameServer.events().size();
        Rocket.getInstance().onEvent("", new JSONObject().put("k", "nameless"));
        Rocket.getInstance().onLaunchEvent(Robolectric.buildActivity(Activity.class).get());
        AppLogManager.flush();
        // An activity with no intent data produces a launch log containing "enter_launch"; waiting
        // for it also gives the nameless event time to arrive if it had been kept.
        assertTrue(waitFor(() -> uploaded("mgame_launch_log").map(e -> e.toString().contains("enter_launch"))
                .orElse(false), 15000));
        // Only the uploads since the count above are checked, so earlier tests' events cannot
        // affect the result.
        assertFalse(GameServer.events().subList(before, GameServer.events().size()).stream()
                .anyMatch(e -> e.contains("nameless")));
    }

    /** Language and region set in one call both reach the header. */
    @Test
    public void languageAndRegionAreSetTogether() throws Exception {
        initialized();
        AppLogManager.setAppLanguageAndRegion("fr", "CA");
        Bundle custom = new Bundle();
        custom.putString("probe", "locale");
        AppLogManager.setCustomHeader(custom); // queued after the locale, it refreshes getHeaderCopy
        // The header copy is updated asynchronously, so the language is polled, and the region is
        // read once the language has arrived.
        assertTrue(waitFor(() -> AppLogManager.getHeaderCopy() != null
                && "fr".equals(AppLogManager.getHeaderCopy().optString("app_language")), 15000));
        assertEquals("CA", AppLogManager.getHeaderCopy().optString("app_region"));
    }
}

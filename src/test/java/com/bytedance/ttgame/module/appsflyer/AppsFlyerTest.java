/*
 * Tests the AppsFlyer module: conversion data reported at start, deep links forwarded to Unity,
 * and a start without a dev key. Two polling helpers run the main looper and search for results.
 * awaitEvent looks in the events the game server received. awaitUnityEvent looks in the messages
 * sent to UnityPlayer after a given index.
 */
package com.bytedance.ttgame.module.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// The SDK starts once per class but Robolectric makes a new application for each test; AppsFlyer watches the
// activities of the application it started with, so the deep-link test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(ServerRunner.class)
public class AppsFlyerTest {

    /** The params of the last event of this name and action_type that reached the server, or null (after a
     * bounded wait). */
    static JSONObject awaitEvent(String name, String actionType) throws Exception {
        // 240 rounds with 50 ms sleeps. The flush runs at round 0 and every 20th round after, so
        // buffered events go out at once and then after every 20 rounds.
        for (int i = 0; i < 240; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (i % 20 == 0) {
                AppLogManager.flush();
            }
            // found is reset and the whole event list rescanned each round, so the last matching
            // event wins.
            JSONObject found = null;
            for (String text : GameServer.events()) {
                JSONObject event = new JSONObject(text);
                if (name.equals(event.optString("event"))) {
                    Object params = event.opt("params");
                    // params may be a nested object or a JSON string; both become a JSONObject.
                    JSONObject json = params instanceof JSONObject ? (JSONObject) params
                            : new JSONObject(String.valueOf(params));
                    // Events of the same name with another action_type are skipped, so "success"
                    // and "fail" reports under one name are told apart.
                    if (actionType.equals(json.optString("action_type"))) {
                        found = json;
                    }
                }
            }
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The data of the last Unity event of this name sent after index from, or null (after a bounded wait). */
    static JSONObject awaitUnityEvent(String event, int from) throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            JSONObject found = null;
            // subList starts at from, so messages sent before the action are ignored. A message
            // without a brace makes substring throw here, since nothing catches it.
            for (String message : UnityPlayer.sentMessages.subList(from, UnityPlayer.sentMessages.size())) {
                JSONObject json = new JSONObject(message.substring(message.indexOf('{')));
                if ("event".equals(json.optString("type")) && event.equals(json.optString("event"))) {
                    found = json.getJSONObject("data");
                }
            }
            if (found != null) {
                return found;
            }
            // 200 rounds with 25 ms sleeps, about 5 seconds of sleep before giving up with null.
            Thread.sleep(25);
        }
        return null;
    }

    /** At start AppsFlyer runs with the config's dev key and organic conversion data reach the event log; a
     * deep link then reaches Unity's event, and one without deep_link_value reaches it with the link alone. */
    @Test
    public void attributionAtStartAndDeepLinkToUnity() throws Exception {
        JSONObject conversion = awaitEvent("mgame_appsflyer_conversion_data", "success");
        assertNotNull("conversion data reported", conversion);
        assertEquals("Organic", conversion.getString("af_status"));

        // The index is taken before the activity starts, so only answers to this link are matched.
        int from = UnityPlayer.sentMessages.size();
        String link = "gsdkgame://open?deep_link_value=level_5&af_sub1=spring";
        // setup() takes a new activity holding the VIEW intent through its start lifecycle, which
        // is where the module picks up the link.
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        JSONObject data = awaitUnityEvent("requestAppsFlyerDataResult", from);
        assertNotNull("deep link sent to Unity", data);
        assertEquals(link, data.getString("link"));
        assertEquals("level_5", data.getString("deep_link_value"));
        // Only the two keys the module passes on reach the game.
        assertEquals(2, data.length());

        from = UnityPlayer.sentMessages.size();
        // A link with no query parameters, so there is no deep_link_value to forward.
        String bare = "gsdkgame://open";
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(bare))).setup();
        data = awaitUnityEvent("requestAppsFlyerDataResult", from);
        assertNotNull(data);
        assertEquals(bare, data.getString("link"));
        // When the link lacks deep_link_value, the key is left out of the data, not sent empty.
        assertFalse(data.has("deep_link_value"));
    }

    /** A start without a dev key reports the failure to the event log. */
    @Test
    public void startWithoutDevKeyReportsFailure() throws Exception {
        // An empty rawConfig gives init no dev key to read.
        SdkConfig noKey = new SdkConfig();
        noKey.rawConfig = new JSONObject();
        AppsFlyerService service = (AppsFlyerService) ModuleManager.INSTANCE.getService(IAppsFlyerService.class);
        // init is called again directly on the registered service; its result is the "fail" report
        // awaited below.
        service.init(RuntimeEnvironment.getApplication(), noKey);
        JSONObject failure = awaitEvent("mgame_appsflyer_conversion_data", "fail");
        assertNotNull("failure reported", failure);
        // The failure message names the missing dev key.
        assertTrue(failure.getString("error_msg").contains("dev key"));
    }
}

/*
 * Waits for the SDK to report the install's Adjust attribution to the event log, then checks its
 * fields. Each round runs the main looper's pending work and flushes AppLogManager every 20
 * rounds. It then scans every event the game server has received.
 */
package com.bytedance.ttgame.module.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

@RunWith(ServerRunner.class)
public class AdjustTest {

    /** Once the device id is ready, the install's Adjust attribution reaches the event log as "adjust_info". */
    @Test
    public void attributionReportedAfterDeviceIdIsReady() throws Exception {
        JSONObject info = null;
        // Up to 240 rounds with 50 ms sleeps, about 12 seconds of sleep in all; the loop stops as
        // soon as a matching event is found.
        for (int i = 0; i < 240 && info == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (i % 20 == 0) {
                AppLogManager.flush();
            }
            for (String text : GameServer.events()) {
                JSONObject event = new JSONObject(text);
                if ("mgame_adjust_info".equals(event.optString("event"))) {
                    Object params = event.opt("params");
                    // params may arrive as a nested object or as a JSON string, so both forms are
                    // turned into a JSONObject.
                    info = params instanceof JSONObject ? (JSONObject) params : new JSONObject(String.valueOf(params));
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("adjust_info reported", info);
        assertEquals("Organic", info.getString("network"));
        assertEquals("Organic", info.getString("trackerName"));
        // Only the form of adid is checked: exactly 32 lowercase hex digits.
        assertTrue(info.getString("adid").matches("[0-9a-f]{32}"));
    }
}

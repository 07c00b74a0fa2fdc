/*
 * Sends monitor events through Rocket and through the internal service, then waits for them among
 * the reports GameServer has logged. reported() returns the first log whose given top-level field
 * equals the value, skipping logs that do not parse. awaitReported() polls it for up to 20
 * seconds. Game and SDK events are found by service, the common log by log_type. The report holds
 * category, metric and custom sections filled from the calls.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Optional;

/** The monitor: the game's and the SDK's monitor events are reported to the monitor server. */
@RunWith(ServerRunner.class)
public class MonitorTest {

    /**
     * Scans oldest first, so when a value has been reported more than once, the earliest report is
     * returned.
     */
    private static Optional<JSONObject> reported(String field, String value) {
        for (String text : GameServer.monitorLogs()) {
            try {
                JSONObject json = new JSONObject(text);
                if (value.equals(json.optString(field))) {
                    return Optional.of(json);
                }
            } catch (Exception ignored) {
            }
        }
        return Optional.empty();
    }

    private static JSONObject awaitReported(String field, String value) throws InterruptedException {
        assertTrue(value + " not reported", waitFor(() -> reported(field, value).isPresent(), 20000));
        return reported(field, value).get();
    }

    /** monitorEvent and sdkMonitorEvent arrive with their category, metrics and extra; the SDK's adds app_id. */
    @Test
    public void gameAndSdkMonitorEventsAreReported() throws Exception {
        // initialized() returns the application that getDeviceID needs; the ID is kept to compare
        // with the device_id in each report.
        String did = Rocket.getInstance().getDeviceID(initialized());
        // The three objects are the category, the metric and the extra, in that order; the first
        // two come back under "category" and "metric".
        Rocket.getInstance().monitorEvent("game_fps", new JSONObject().put("scene", "battle"),
                new JSONObject().put("fps", 58), new JSONObject().put("map", "m1"));
        // The SDK variant adds app_id to the category on its own, so the report's category holds
        // one more key than was passed.
        Rocket.getInstance().sdkMonitorEvent("sdk_login_cost", new JSONObject().put("way", "guest"),
                new JSONObject().put("cost", 120), new JSONObject());
        // The common log's params land at the report's top level, so step is read directly and the
        // log is found by log_type.
        ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .monitorCommonLog("game_debug_monitor_test", new JSONObject().put("step", 2));

        JSONObject game = awaitReported("service", "game_fps");
        assertEquals("battle", game.getJSONObject("category").getString("scene"));
        assertEquals(58, game.getJSONObject("metric").getInt("fps"));
        assertEquals(did, game.getString("device_id"));
        JSONObject sdk = awaitReported("service", "sdk_login_cost");
        assertEquals("10000", sdk.getJSONObject("category").getString("app_id"));
        assertEquals(120, sdk.getJSONObject("metric").getInt("cost"));
        assertEquals(2, awaitReported("log_type", "game_debug_monitor_test").getInt("step"));
    }

    /** setGMPatchVersion tags the monitor's reports from then on with the version just set. */
    @Test
    public void gmPatchVersionTagsLaterReports() throws Exception {
        // Set before the event, so this report must already carry the version under
        // custom.gm_patch_version.
        Rocket.getInstance().setGMPatchVersion(initialized(), "1.4.2");
        Rocket.getInstance().monitorEvent("after_patch", new JSONObject(), new JSONObject(), new JSONObject());
        JSONObject report = awaitReported("service", "after_patch");
        assertEquals("1.4.2", report.getJSONObject("custom").getString("gm_patch_version"));
    }
}

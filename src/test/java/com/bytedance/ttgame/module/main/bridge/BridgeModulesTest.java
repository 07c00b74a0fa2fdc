/*
 * Tests that the main bridge modules, as GameApplication registers them, answer calls sent through
 * the tunnel_unity bridge. Calls that must return an answer go through call from
 * AntiAddictionModuleTest; calls that must answer nothing go through send, which counts the
 * messages sent to UnityPlayer. The test first waits for SDK init, then checks experiments, game
 * info, event and monitor uploads, the kept location and the paging of bulletins.
 */
package com.bytedance.ttgame.module.main.bridge;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static com.bytedance.ttgame.module.antiaddiction.bridge.AntiAddictionModuleTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.library.wrapper_applog.AppLogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The main bridge modules as GameApplication registers them, called through the Unity tunnel. */
@RunWith(ServerRunner.class)
public class BridgeModulesTest {

    /** A call that answers nothing; a failed one would answer its error. */
    private static void send(String callName, String data) {
        // The message count before the call; any message added by the call counts as an error
        // answer.
        int mark = UnityPlayer.sentMessages.size();
        // The data is spliced into the JSON envelope as it is, so callers must pass valid JSON
        // text.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"" + callName + "\",\"data\":" + data + "}");
        assertEquals(callName + " answered an error", mark, UnityPlayer.sentMessages.size());
    }

    @Test
    public void modulesAnswerThroughTunnel() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Nothing else can be checked until init reports success; the second argument is the
        // wait's timeout.
        waitFor(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()), 20000);
        assertEquals(0, call("getInitResult", "{}").getInt("code"));

        send("registerExperiment", "{\"key\":\"shop_layout\",\"defaultValue\":\"grid\"}");
        // Only the default is registered, so the stored value comes back as "grid".
        assertEquals("grid", call("getExperimentValue", "{\"key\":\"shop_layout\"}").getString("result"));
        // Only the key's presence is checked, since whether this is an emulator depends on the
        // machine running the test.
        assertTrue(call("isEmulator", "{}").has("isEmulator"));
        send("setGameInfo", "{\"roleId\":\"r1\"}");
        assertTrue(SpUtil.getSharedPreferences("permission_game_info", app).contains("r1"));
        send("monitorEvent", "{\"eventName\":\"load_time\",\"metrics\":{\"ms\":120}}");
        send("onEvent", "{\"eventName\":\"bridge_level_up\",\"params\":{\"level\":3}}");
        // Flushing sends the queued events now, so the wait below doesn't depend on the log's own
        // upload timing.
        AppLogManager.flush();
        assertTrue(waitFor(() -> GameServer.events().stream().anyMatch(e -> e.contains("bridge_level_up")), 15000));
        assertTrue(waitFor(() -> GameServer.monitorLogs().stream()
                .anyMatch(l -> l.contains("\"service\":\"load_time\"") && l.contains("\"ms\":120")), 20000));

        // No location is kept until the SDK server has been asked; then the IM country code is the
        // kept one, not the locale's.
        assertEquals(-211001, call("getLocationInfo", "{}").getInt("code"));
        // The location is requested from the server first; getLocationInfo is only read again once
        // the location has been stored in preferences.
        LocationCommon.reportLocation(app);
        assertTrue(waitFor(() -> LocationCommon.getLocationInfoFromSp(app) != null, 10000));
        JSONObject location = call("getLocationInfo", "{}");
        assertEquals(0, location.getInt("code"));
        // Locale.setDefault changes the default for the whole JVM and is not reset by this test.
        Locale.setDefault(Locale.JAPAN);
        assertEquals(location.getString("countryCode"), ImMessageHelper.getCountryCode(app));

        // English scene-1 bulletins of server 2 (or of all servers): three, the second page of two holds the last.
        JSONObject bulletin = call("getBulletins", "{\"language\":\"en\",\"scene\":1,\"serverId\":\"2\","
                + "\"page\":2,\"pageSize\":2}").getJSONObject("bulletin");
        // Three matching bulletins in pages of two give two pages; page 2 holds only the third
        // one.
        assertEquals(2, bulletin.getInt("totalPage"));
        assertEquals(1, bulletin.getJSONArray("bulletinItems").length());
        assertEquals("1004", bulletin.getJSONArray("bulletinItems").getJSONObject(0).getString("bID"));
    }
}

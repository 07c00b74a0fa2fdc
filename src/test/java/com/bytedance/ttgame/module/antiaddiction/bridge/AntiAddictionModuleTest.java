/*
 * Tests anti-addiction bridge calls through the Unity tunnel and holds the call helper that other
 * bridge tests reuse. setUp waits for init and stores an open id under unique_id in the SDK
 * preferences. call posts a JSON envelope to GBridgeManager. It returns either the synchronous
 * answer or the matching callback message that the bridge sends to UnityPlayer.
 */
package com.bytedance.ttgame.module.antiaddiction.bridge;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The anti-addiction bridge module through the Unity tunnel: minor limits and the age gate status. */
@RunWith(ServerRunner.class)
public class AntiAddictionModuleTest {

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("unique_id", "open-id-bridge").commit();
    }

    /** Calls a bridge method as Unity does and gives its answer: the sync answer's data, else the callback's data. */
    public static JSONObject call(String callName, String data) throws Exception {
        // Messages before mark belong to earlier calls, so only later ones are scanned, and an old
        // answer with the same callName is not taken for this one.
        int mark = UnityPlayer.sentMessages.size();
        // The nanoTime suffix makes each callbackId differ, but the match below goes by callName
        // and type, not by this id.
        String id = callName + System.nanoTime();
        // data is pasted into the envelope as raw text, so callers must pass valid JSON such as
        // "{}".
        String sync = GBridgeManager.call("tunnel_unity",
                "{\"callName\":\"" + callName + "\",\"callbackId\":\"" + id + "\",\"data\":" + data + "}");
        // A sync answer counts only if its data is a JSONObject; a null return, or one without
        // object data, means the answer comes by callback.
        if (sync != null && new JSONObject(sync).opt("data") instanceof JSONObject) {
            return new JSONObject(sync).getJSONObject("data");
        }
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            List<String> sent = UnityPlayer.sentMessages;
            for (int i = mark; i < sent.size(); i++) {
                String line = sent.get(i);
                // Sent lines carry a prefix before the JSON, so parsing starts at the first brace.
                // If a line has no brace, substring(-1) throws and the catch skips that line like
                // any unparseable one.
                int start = line.indexOf('{');
                try {
                    JSONObject m = new JSONObject(line.substring(start));
                    if ("callback".equals(m.optString("type")) && callName.equals(m.optString("callName"))) {
                        // The result leaves the lambda through a one-element array, since captured
                        // locals must be effectively final. optJSONObject gives null when data is
                        // missing, which the assertNotNull below reports.
                        found[0] = m.optJSONObject("data");
                        return true;
                    }
                } catch (Exception ignored) {
                    // not a JSON message
                }
            }
            return false;
        });
        assertNotNull(callName + " answered", found[0]);
        return found[0];
    }

    /** A limit set through the tunnel is read back through it. */
    @Test
    public void minorLimitsThroughTunnel() throws Exception {
        assertEquals(0, call("setMinorLimit", "{\"country\":\"VN\",\"serverId\":\"9\",\"content\":\"3h\"}").getInt("code"));
        JSONObject got = call("getMinorLimit", "{\"country\":\"VN\",\"serverId\":\"9\"}");
        assertEquals(0, got.getInt("code"));
        assertEquals("3h", got.getString("data"));
        // Empty content is refused: the bridge answers -397000 with extraErrorCode -1104.
        JSONObject refused = call("setV2MinorLimit", "{\"country\":\"VN\",\"content\":\"\"}");
        assertEquals(-397000, refused.getInt("code"));
        assertEquals(-1104, refused.getInt("extraErrorCode"));
        // Without a country, the V2 getter fails with the message "country is empty".
        assertEquals("country is empty", call("getV2MinorLimit", "{}").getString("extraErrorMessage"));
    }

    /** The age gate status set through the tunnel is what the sync query answers. */
    @Test
    public void ageGateStatusThroughTunnel() throws Exception {
        assertEquals(0, call("modifyAgeGateStatus", "{\"status\":true}").getInt("code"));
        assertTrue(call("queryAgeGateStatus", "{}").getBoolean("status"));
        // The answer to switching off is not checked; the query after it is.
        call("modifyAgeGateStatus", "{\"status\":false}");
        assertFalse(call("queryAgeGateStatus", "{}").getBoolean("status"));
    }
}

/*
 * Sends a getInitResult call into the tunnel_unity bridge channel. It checks that exactly one
 * reply reaches UnityPlayer, as a callback with the same callbackId and a data object holding code
 * and message.
 */
package com.bytedance.ttgame.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /** Unity asks for the init result through the tunnel; the answer comes back through UnityPlayer. */
    @Test
    public void initResultQueryThroughTunnelReachesUnity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        List<String> sent = UnityPlayer.sentMessages;
        // Only messages added after this point count, so anything sent during start-up can't
        // satisfy the test.
        int before = sent.size();

        GBridgeManager.call("tunnel_unity", "{\"callName\":\"getInitResult\",\"data\":{},\"callbackId\":\"7\"}");

        assertEquals(before + 1, sent.size());
        String message = sent.get(before);
        // The sent message has text before the JSON, so parsing starts at the first brace.
        JSONObject reply = new JSONObject(message.substring(message.indexOf('{')));
        assertEquals("callback", reply.getString("type"));
        assertEquals("7", reply.getString("callbackId"));
        JSONObject data = reply.getJSONObject("data");
        assertTrue(data.has("code"));
        assertTrue(data.has("message"));
    }
}

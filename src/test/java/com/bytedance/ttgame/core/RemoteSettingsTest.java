/*
 * Seeds GameServer with settings before the class's tests run, then reads them back through
 * ICacheService after the SDK starts. The first test waits for every key and checks the typed
 * getters. It also checks the defaults for an absent key and that the remote debug switch has
 * turned debug on. The second adds a key on the server and calls update() to fetch again. It then
 * registers a listener once the value is in and counts its calls across one more update.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.rocketapi.Rocket;

import gameserver.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Remote settings: the settings provider fetches the app's settings from the server at start, the cache service
 * keeps them, and its remote-update listeners fire (the remote debug switch among them).
 */
@RunWith(ServerRunner.class)
public class RemoteSettingsTest {

    @BeforeClass
    public static void serverHandsOutSettings() {
        // Put in before initialization, so the start-up fetch already carries these keys.
        GameServer.putSetting("gsdk_open_debug", true);
        // Sent as a JSON string; optJsonObject reads it back as an object.
        GameServer.putSetting("battle_rules", "{\"max_players\":8}");
        GameServer.putSetting("event_ratio", 0.25);
    }

    /** The fetched settings are read back by type, and the remote debug switch has turned debug on. */
    @Test
    public void settingsReachTheCacheAndTheDebugListenerFires() throws Exception {
        initialized();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        // The settings are stored one key at a time: wait for all three.
        assertTrue(waitFor(() -> cache.contains("gsdk_open_debug") && cache.contains("battle_rules")
                && cache.contains("event_ratio"), 10000));
        // Proves the values came from a real gsdk/settings request that got 200.
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("gsdk/settings -> 200")));
        assertTrue(cache.optBoolean("gsdk_open_debug", false));
        assertEquals(8, cache.optJsonObject("battle_rules").getInt("max_players"));
        // Compared with a tolerance because the value is a double.
        assertEquals(0.25, cache.optDouble("event_ratio", 0), 1e-9);
        assertFalse(cache.contains("never_sent"));
        assertEquals("fallback", cache.optString("never_sent", "fallback"));
        // The debug listener may fire after the keys have landed, so it gets its own wait.
        assertTrue(waitFor(() -> Rocket.getInstance().isDebugEnable(), 5000));
    }

    /** An update fetches the settings again; a listener added once they are in is called at once, and only once. */
    @Test
    public void lateListenerIsCalledOnce() throws Exception {
        initialized();
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        GameServer.putSetting("late_key", "v2");
        cache.update();
        assertTrue(waitFor(() -> "v2".equals(cache.optString("late_key", "")), 10000));
        AtomicInteger calls = new AtomicInteger();
        // Registered after late_key is already in, so the expected call comes at once rather than
        // from an update.
        cache.addRemoteUpdateListener("late_key", calls::incrementAndGet, false);
        // Not asserted here; the count is checked once, after the second update.
        waitFor(() -> calls.get() > 0, 5000);
        cache.update();
        // The condition is never true, so this is a plain 1-second pause giving the second update
        // time to call the listener again if it would.
        waitFor(() -> false, 1000);
        // Exactly one call: the immediate one, with none from the second update.
        assertEquals(1, calls.get());
    }
}

/*
 * Tests Rocket's minor-limit calls against the GameServer. setUp waits for init and stores a
 * player open id. call wraps one request so its callback comes back as [success flag, data string
 * or GSDKError]. The tests set limits and read them back, and check that a refused request keeps
 * the server's code.
 */
package com.bytedance.ttgame.channel.minors;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The minor limits on the SDK server stand-in, through Rocket. */
@RunWith(ServerRunner.class)
public class MinorsLimitTest {

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        // Gives the minors calls a player open id; commit makes it visible before the first call.
        RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_game_sdk_config", Context.MODE_PRIVATE).edit()
                .putString("unique_id", "open-id-of-the-player").commit();
    }

    /** [success?, data or error] of one call. */
    private static Object[] call(Consumer<IMinorsCallback> request) throws InterruptedException {
        // Stays null until either callback runs; await polls for it.
        AtomicReference<Object[]> result = new AtomicReference<>();
        request.accept(new IMinorsCallback() {
            @Override
            public void onSuccess(String data) {
                result.set(new Object[]{true, data});
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                result.set(new Object[]{false, gsdkError});
            }
        });
        await(() -> result.get() != null);
        // Fails the test when await returns without any callback.
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * A limit set for a country and game server (Rocket passes country, server id, content in this order) is read back
     * for them (and per country in the v2 calls).
     */
    @Test
    public void setThenGet() throws Exception {
        Object[] set = call(cb -> Rocket.getInstance().setMinorLimit("JP", "s1", "{\"pay\":5000}", cb));
        assertEquals(true, set[0]);
        // A successful set returns no data, so set[1] is null.
        assertNull(set[1]);
        assertEquals("{\"pay\":5000}", call(cb -> Rocket.getInstance().getMinorLimit("JP", "s1", cb))[1]);
        // The same country with another server id has no stored limit, so the read succeeds with
        // null data; a failure would put a GSDKError there instead.
        assertNull(call(cb -> Rocket.getInstance().getMinorLimit("JP", "s2", cb))[1]);

        // The v2 calls take only a country, so KR's limit is stored and read back without a server
        // id.
        assertEquals(true, call(cb -> Rocket.getInstance().setV2MinorLimit("KR", "{\"play\":2}", cb))[0]);
        assertEquals("{\"play\":2}", call(cb -> Rocket.getInstance().getV2MinorLimit("KR", cb))[1]);
    }

    /** A refused call: -397000 with the server's code and message as the extra error. */
    @Test
    public void serverRefusalKeepsItsCode() throws Exception {
        // The server refuses empty content with -1104 and "content is empty", and the SDK wraps
        // this in -397000.
        Object[] refused = call(cb -> Rocket.getInstance().setMinorLimit("JP", "s1", "", cb));
        assertEquals(false, refused[0]);
        GSDKError error = (GSDKError) refused[1];
        assertEquals(-397000, error.getCode());
        assertEquals(-1104, error.getExtraErrorCode());
        assertEquals("content is empty", error.getExtraErrorMessage());
        // An empty country in the v2 read is refused with the same two codes.
        GSDKError v2 = (GSDKError) call(cb -> Rocket.getInstance().getV2MinorLimit("", cb))[1];
        assertEquals(-397000, v2.getCode());
        assertEquals(-1104, v2.getExtraErrorCode());
    }
}

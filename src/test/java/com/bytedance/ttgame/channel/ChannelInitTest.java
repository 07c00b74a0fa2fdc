/*
 * Runs against the GameServer started by ServerRunner. It checks that the application's start
 * takes the SDK's init to success, that a device id is then available, and that the server saw a
 * device registration.
 */
package com.bytedance.ttgame.channel;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ServerRunner.class)
public class ChannelInitTest {

    /** GameApplication's start carries the SDK's init to onSuccess, with the device id the stand-in registered. */
    @Test
    public void startReachesInitSuccessWithTheStandInsDid() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Polls until the init result equals STATUS_INIT_SUCCESS, giving up at the 20_000 limit;
        // the assertEquals below then reports the actual result if success never came.
        waitFor(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()), 20_000);
        assertEquals(IInitialAbilityProvider.STATUS_INIT_SUCCESS, app.getInitResult());
        String did = Rocket.getInstance().getDeviceID(app);
        assertFalse(TextUtils.isEmpty(did));
        // Each entry of GameServer.requests() reads like "path -> status", so this checks that the
        // registration was answered with 200.
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("service/2/device_register -> 200")));
    }
}

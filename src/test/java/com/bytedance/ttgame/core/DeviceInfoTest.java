/*
 * Checks what Rocket reports about the device and app after initialized(), using the GameServer
 * request log as evidence: the registered ids and fixed channel values, a registration refresh
 * that survives a failed first try, the network state read from the active network's capabilities,
 * and the one-shot protocol-update flag. Tests that point the host property at UNREACHABLE restore
 * the saved host in a finally block, so later requests and tests reach the server again.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.UNREACHABLE;
import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;
import gsdk.library.wrapper_applog.AppLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The device and app info that the game asks Rocket for. */
@RunWith(ServerRunner.class)
public class DeviceInfoTest {

    /** The ids the server registered, the channel, the SDK version and the common params agree with each other. */
    @Test
    public void idsChannelVersionAndBasicData() throws Exception {
        GameApplication app = initialized();
        Rocket rocket = Rocket.getInstance();
        String did = rocket.getDeviceID(app);
        String iid = rocket.getInstallID(app);
        // Each id must be at least six digits, and the two must differ; the first argument shows
        // the value on failure.
        assertTrue(did, did.matches("\\d{6,}"));
        assertTrue(iid, iid.matches("\\d{6,}"));
        assertFalse(did.equals(iid));
        // The request log proves the ids came from a register call the server answered with 200,
        // not only from storage.
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("service/2/device_register -> 200")));
        assertEquals("GooglePlay", rocket.getChannel(app));
        assertEquals("bsdkintl", rocket.getChannelOp(app));
        assertEquals("2.0.0", rocket.getGSDKVersion());
        // In this setup the open id is expected to be empty.
        assertEquals("", rocket.getSdkOpenId(app));
        // The common params must carry the same ids as the getters, plus the fixed app id, channel
        // and platform.
        Map<String, String> basic = rocket.getBasicData(app);
        assertEquals(did, basic.get("device_id"));
        assertEquals(iid, basic.get("install_id"));
        assertEquals("10000", basic.get("aid"));
        assertEquals("GooglePlay", basic.get("channel"));
        assertEquals("android", basic.get("device_platform"));
    }

    /** A refresh whose first try fails hears the retry that registers, not the first failure. */
    @Test
    public void aRefreshHearsTheRetryThatRegisters() throws Exception {
        GameApplication app = initialized();
        // Saved so that the finally block can point requests back at the server.
        String server = System.getProperty(GameServer.HOST_PROPERTY);
        AtomicReference<Boolean> registered = new AtomicReference<>();
        try {
            System.setProperty(GameServer.HOST_PROPERTY, UNREACHABLE);
            // Registration is restarted with a 20000 ms timeout; registered::set keeps whichever
            // outcome the callback is given.
            AppLogManager.resetWhenSwitchChildMode(app, false, 20000, registered::set);
            // Gives the first try, sent to the unreachable host, a second to fail. The result is
            // not checked, because the callback should not have answered yet.
            waitFor(() -> registered.get() != null, 1000);
        } finally {
            System.setProperty(GameServer.HOST_PROPERTY, server);
        }
        // Once the host is restored, a later try must register. Waiting up to 15 s leaves room for
        // retries spaced seconds apart.
        assertTrue(waitFor(() -> registered.get() != null, 15000));
        // True proves the failed first try was not passed on; false here would mean the callback
        // heard that failure.
        assertTrue(registered.get());
    }

    /** No validated network reads as none (0); a validated one with Wi-Fi reads as Wi-Fi (1). */
    @Test
    public void currentNetStateFollowsTheActiveNetwork() throws Exception {
        GameApplication app = initialized();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null capabilities stand for no usable network, which reads as 0.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        assertEquals(0, Rocket.getInstance().getCurrentNetState(app));
        // Both INTERNET and VALIDATED are needed; with Wi-Fi transport added, the state reads as
        // 1.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        assertEquals(1, Rocket.getInstance().getCurrentNetState(app));
    }

    /** A protocol update is told once: the stored flag is cleared by the read. */
    @Test
    public void protocolVersionFlagIsToldOnce() throws Exception {
        GameApplication app = initialized();
        // The flag is unset at first, so the read gives false.
        assertFalse(Rocket.getInstance().checkProtocolVersion());
        SpUtil.setSharedPreferences("updateProtocolTag", true, app);
        // The first read after the flag is stored gives true and clears it, so the next read gives
        // false.
        assertTrue(Rocket.getInstance().checkProtocolVersion());
        assertFalse(Rocket.getInstance().checkProtocolVersion());
    }
}

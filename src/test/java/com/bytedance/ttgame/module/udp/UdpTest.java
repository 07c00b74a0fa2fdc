/*
 * Checks UDP probing through the service registered for IUdpService. It covers the manual start
 * and end calls sent through the Unity tunnel, the remote switches that the class-level setting
 * places on the server before any test runs, and a blank address. Packets are counted on the
 * server per strategy tag, so each test compares counts taken before and after a wait rather than
 * absolute numbers.
 */
package com.bytedance.ttgame.module.udp;

import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.udp.api.IUdpService;

import gameserver.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The remote switches turn the SDK's own (common) probing off and leave the game's (scene) probing on; the
 * stand-in's UDP node counts the probe packets by strategy.
 */
@RunWith(ServerRunner.class)
public class UdpTest {

    @BeforeClass
    public static void settings() {
        // The setting is stored once, before any test, so the switches are already there when the
        // module fetches them. Common probing is off, scene probing is on, and dbm is off.
        GameServer.putSetting("gsdk_diagnosis_setting", "{\"common\":false,\"scene\":true,"
                + "\"sys_info\":{\"cpu_usage\":true,\"dbm\":false,\"fps\":true,\"net_packets\":true}}");
    }

    private static void idleFor(long millis) throws InterruptedException {
        // The condition is never true, so waitFor runs for the full time and simply keeps things
        // idling.
        waitFor(() -> false, millis);
    }

    private static UdpService service() {
        // The cast to UdpService gives access to the implementation's own getters, such as
        // getEnableCommon and getEnableScene.
        return (UdpService) ModuleManager.INSTANCE.getService(IUdpService.class);
    }

    /** The game's probing through the tunnel reaches the game's UDP address until it is ended. */
    @Test
    public void manualProbingThroughTunnelUntilEnded() throws Exception {
        String address = GameServer.udpEchoAddress();
        int before = GameServer.udpPackets("probe-game");
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"udpStartManually\",\"callbackId\":\"u1\","
                + "\"data\":{\"address\":\"" + address + "\",\"tag\":\"match\"}}");

        // At least five packets beyond the earlier count must arrive within five seconds.
        assertTrue(waitFor(() -> GameServer.udpPackets("probe-game") >= before + 5, 5000));

        GBridgeManager.call("tunnel_unity", "{\"callName\":\"udpEndManually\",\"callbackId\":\"u2\",\"data\":{}}");
        // The 200 ms pause lets packets already sent land before the baseline is read. After that,
        // the count must stay flat for 2.5 s.
        idleFor(200);
        int ended = GameServer.udpPackets("probe-game");
        idleFor(2500);
        assertEquals(ended, GameServer.udpPackets("probe-game"));
    }

    /** The start ran onInit; once the switches arrive, the common probing stops and the switches are applied. */
    @Test
    public void remoteSwitchesStopCommonProbing() throws Exception {
        assertTrue(service().getInitialized());
        // The switches may arrive after startup, so this waits up to ten seconds for common
        // probing to turn off.
        assertTrue(waitFor(() -> !service().getEnableCommon(), 10000));
        assertFalse(service().getEnableDbm());
        assertTrue(service().getEnableScene());

        // The first pause lets the last common packets land. The count must then stay the same
        // across a second pause of equal length.
        idleFor(3500);
        int stopped = GameServer.udpPackets("probe-common");
        idleFor(3500);
        assertEquals(stopped, GameServer.udpPackets("probe-common"));
    }

    /** A blank address starts nothing. */
    @Test
    public void blankAddressStartsNothing() throws Exception {
        int before = GameServer.udpPackets("probe-game");
        // The address holds only whitespace. The endManually call at the end leaves no probing
        // running, whatever the start did.
        service().startManually(" ", "match");
        idleFor(1500);
        assertEquals(before, GameServer.udpPackets("probe-game"));
        service().endManually();
    }
}

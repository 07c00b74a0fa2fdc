package com.bytedance.ttgame.module.udp.bridge;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.udp.api.IUdpService;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge module that exposes IUdpService to the game over tunnel mTunnel: the probing of the game's own UDP server
 * (startManually / endManually) and the game's extra parameters of the probes' reports. No result is sent back.
 */
public class UdpModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public UdpModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /**
     * @param address the game server's UDP address, "host:port"
     * @param tag     what the game is doing there (a scene, a match...), reported with the probes
     */
    @GBridgeMethod(callName = "udpStartManually")
    public void startManually(@GBridgeParam("address") String address, @GBridgeParam("tag") String tag) {
        service().startManually(address == null ? "" : address, tag == null ? "" : tag);
    }

    @GBridgeMethod(callName = "udpEndManually")
    public void endManually() {
        service().endManually();
    }

    @GBridgeMethod(callName = "udpSetExtraParams")
    public void setExtraParams(@GBridgeParam("params") Map<String, Object> params) {
        service().setExtraParams(params == null ? new HashMap<>() : params);
    }

    private static IUdpService service() {
        return ServiceManager.get().getService(IUdpService.class);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

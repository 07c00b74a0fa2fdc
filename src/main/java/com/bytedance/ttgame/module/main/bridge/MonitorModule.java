package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of the game's monitor events, on the tunnel it is built with.
 */
public class MonitorModule implements BaseModule {

    private String mTunnel;

    public MonitorModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

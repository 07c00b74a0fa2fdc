package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of the SDK's event log, on the tunnel it is built with.
 */
public class LogModule implements BaseModule {

    private String mTunnel;

    public LogModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

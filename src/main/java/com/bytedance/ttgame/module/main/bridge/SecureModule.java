package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of the secure (anti-cheat) service, on the tunnel it is built with.
 */
public class SecureModule implements BaseModule {

    private String mTunnel;

    public SecureModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

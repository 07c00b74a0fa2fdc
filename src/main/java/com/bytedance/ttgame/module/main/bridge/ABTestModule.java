package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of A/B testing, on the tunnel it is built with.
 */
public class ABTestModule implements BaseModule {

    private String mTunnel;

    public ABTestModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

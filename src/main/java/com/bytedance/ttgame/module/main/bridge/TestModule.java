package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of the SDK's test helpers, on the tunnel it is built with.
 */
public class TestModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public TestModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

/*
 * A bridge module with no bridge methods of its own. It only keeps the tunnel from its constructor
 * and returns it from getBridgeTunnel.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of CD keys (redeem codes), on the tunnel it is built with.
 */
public class CDKeyModule implements BaseModule {

    private String mTunnel;

    public CDKeyModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

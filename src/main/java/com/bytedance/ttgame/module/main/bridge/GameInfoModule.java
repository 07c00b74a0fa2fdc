package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of the game's role and server information, on the tunnel it is built with.
 */
public class GameInfoModule implements BaseModule {

    private String mTunnel;

    public GameInfoModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

/*
 * Forwards the game's info object from the bridge to Rocket, together with the app context taken
 * from the main internal service. The tunnel given at construction is what getBridgeTunnel
 * reports.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

/**
 * Bridge module of the game's role and server information, on the tunnel it is built with.
 */
public class GameInfoModule implements BaseModule {

    private String mTunnel;

    public GameInfoModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    /** The call's data is the game's info (role, server, ...), which Rocket keeps for the SDK's events. */
    @GBridgeMethod(callName = "setGameInfo")
    public void setGameInfo(@GBridgeParam JSONObject gameInfo) {
        // The main internal service is looked up on every call, so it must be available from
        // ModuleManager before the game calls setGameInfo. The JSON object goes to Rocket as the
        // bridge delivered it.
        Rocket.getInstance().setGameInfo(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                gameInfo);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

/*
 * Exposes Rocket's test switches to the bridge. Three setters cover the debug flag, the BOE
 * environment with its header, and the sandbox environment; three synchronous queries read the
 * same switches back. Every call except isDebugEnable passes the application from the provider
 * given at construction. The setters return nothing, so the game checks a switch with the matching
 * query.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

/**
 * Bridge module of the SDK's test helpers, on the tunnel it is built with: Rocket's debug switch and its BOE and
 * sandbox test environments, set and queried (sync: {isDebug}, {isBoe}, {isSandbox}).
 */
public class TestModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public TestModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    @GBridgeMethod(callName = "setDebug")
    public void setDebug(@GBridgeParam("isDebug") boolean isDebug) {
        Rocket.getInstance().setDebug(mGameApplication.getApplication(), isDebug);
    }

    @GBridgeMethod(callName = "setBoe")
    public void setBoe(@GBridgeParam("isBoe") boolean isBoe, @GBridgeParam("boeHeader") String boeHeader) {
        // The header goes to Rocket along with the flag; it is not checked here.
        Rocket.getInstance().setBoe(mGameApplication.getApplication(), isBoe, boeHeader);
    }

    @GBridgeMethod(callName = "setSandbox")
    public void setSandbox(@GBridgeParam("isSandbox") boolean isSandbox) {
        Rocket.getInstance().setSandbox(mGameApplication.getApplication(), isSandbox);
    }

    @GBridgeMethod(callName = "isDebugEnable", sync = true)
    public JSONObject isDebugEnable() {
        // The debug query needs no application, unlike the BOE and sandbox queries.
        return BaseModule.answer("isDebug", Rocket.getInstance().isDebugEnable());
    }

    @GBridgeMethod(callName = "isBOEEnable", sync = true)
    public JSONObject isBOEEnable() {
        return BaseModule.answer("isBoe", Rocket.getInstance().isBOEEnable(mGameApplication.getApplication()));
    }

    @GBridgeMethod(callName = "isSandboxEnable", sync = true)
    public JSONObject isSandboxEnable() {
        return BaseModule.answer("isSandbox", Rocket.getInstance().isSandboxEnable(mGameApplication.getApplication()));
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

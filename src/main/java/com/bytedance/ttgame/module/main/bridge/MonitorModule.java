/*
 * Forwards monitor events from the bridge to Rocket, with one method for the game's events and one
 * for the SDK's own. Both read the same four bridge params: eventName, logExtra, metrics and
 * category. They hand these on in that order without checking or copying them, and send nothing
 * back to the game.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

/**
 * Bridge module of the game's monitor events, on the tunnel it is built with: each goes to Rocket with its extra
 * log, metrics and category. No result is sent back.
 */
public class MonitorModule implements BaseModule {

    private String mTunnel;

    public MonitorModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @GBridgeMethod(callName = "monitorEvent")
    public void monitorEvent(@GBridgeParam("eventName") String eventName,
                             @GBridgeParam("logExtra") JSONObject logExtra, @GBridgeParam("metrics") JSONObject metrics,
                             @GBridgeParam("category") JSONObject category) {
        // Argument order matters here: Rocket's monitorEvent takes logExtra, then metrics, then
        // category, the same order the bridge keys are declared in.
        Rocket.getInstance().monitorEvent(eventName, logExtra, metrics, category);
    }

    /** A monitor event of the SDK's own, which carries the app id. */
    @GBridgeMethod(callName = "sdkMonitorEvent")
    public void sdkMonitorEvent(@GBridgeParam("eventName") String eventName,
                                @GBridgeParam("logExtra") JSONObject logExtra,
                                @GBridgeParam("metrics") JSONObject metrics,
                                @GBridgeParam("category") JSONObject category) {
        Rocket.getInstance().sdkMonitorEvent(eventName, logExtra, metrics, category);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

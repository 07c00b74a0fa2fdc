/*
 * Passes two kinds of event from the bridge straight to Rocket: the game's own events through
 * onEvent and the SDK's events through requestTrackSDKEvent. Both read the event name and a params
 * object from the bridge keys eventName and params. Neither method checks, copies or changes them
 * before handing them on.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

/**
 * Bridge module of the SDK's event log, on the tunnel it is built with: the game's events go to Rocket. No result
 * is sent back.
 */
public class LogModule implements BaseModule {

    private String mTunnel;

    public LogModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    /** The game's own event, with its params, into the event log. */
    @GBridgeMethod(callName = "onEvent")
    public void onEvent(@GBridgeParam("eventName") String eventName, @GBridgeParam("params") JSONObject params) {
        Rocket.getInstance().onEvent(eventName, params);
    }

    /** An event in the SDK's own log. */
    @GBridgeMethod(callName = "requestTrackSDKEvent")
    public void requestTrackSDKEvent(@GBridgeParam("eventName") String eventName,
                                     @GBridgeParam("params") JSONObject params) {
        // Same arguments as onEvent, but this routes them into requestTrackSDKEvent instead.
        Rocket.getInstance().requestTrackSDKEvent(eventName, params);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

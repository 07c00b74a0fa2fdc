/*
 * Remembers the tunnel, callName and callbackId that an asynchronous call came with, so the module
 * can answer later through GBridgeManager.
 */
package com.bytedance.ttgame.framework.gbridge;

import org.json.JSONObject;

/** The answer channel of one asynchronous bridge call: its result goes back through the call's tunnel. */
public class GBridgeContext {
    private final String tunnel;
    private final String callName;
    private final String callbackId;

    public GBridgeContext(String tunnel, String callName, String callbackId) {
        this.tunnel = tunnel;
        this.callName = callName;
        this.callbackId = callbackId;
    }

    public void callBackResult(JSONObject data) {
        // Each call sends one callback message, and the code places no limit on how often it is
        // called.
        GBridgeManager.sendResult(tunnel, callName, callbackId, data);
    }
}

package com.bytedance.ttgame.framework.gbridge;

import org.json.JSONObject;

/**
 * Tunnels between the game engine and the SDK's bridge modules. (Skeleton: the helper writing the framework fills it.)
 */
public class GBridgeManager {
    public static void initTunnel(String tunnel, IGBridgeEngineCall engineCall) {
    }

    public static void registerEvent(String tunnel, String event) {
    }

    public static void registerModule(IBridgeModule module) {
    }

    public static void sendEvent(String tunnel, String event, JSONObject data) {
    }

    /** The engine's entry: one call as JSON {"callName", "data", "callbackId"}; a sync call's answer is returned. */
    public static String call(String tunnel, String request) {
        return null;
    }

    static void sendResult(String tunnel, String callName, String callbackId, JSONObject data) {
    }
}

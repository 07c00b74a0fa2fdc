/*
 * Delivers messages from the SDK bridge into the Unity game by invoking the OnMessage method of
 * the GSDKBridge object in the scene.
 */
package com.bytedance.ttgame.unity;

import com.bytedance.ttgame.framework.gbridge.IGBridgeEngineCall;
import com.unity3d.player.UnityPlayer;

/** Unity's side of the "tunnel_unity" tunnel: each message goes to the game object that listens for the SDK. */
public class UnityEngineCall implements IGBridgeEngineCall {
    /** The game object in the Unity scene that receives the SDK's messages. */
    public static final String GAME_OBJECT = "GSDKBridge";
    /** The method of that game object that takes one message (a JSON string). */
    public static final String METHOD = "OnMessage";

    @Override
    public void callEngine(String message) {
        // UnitySendMessage returns nothing, so delivery is fire-and-forget from the Java side.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, message);
    }
}

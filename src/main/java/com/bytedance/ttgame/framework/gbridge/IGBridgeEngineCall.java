/*
 * callEngine returns nothing, so messages go one way, from the SDK to the game.
 */
package com.bytedance.ttgame.framework.gbridge;

/** The game engine's side of a tunnel: it takes each message (a JSON string) that the SDK sends to the game. */
public interface IGBridgeEngineCall {
    void callEngine(String message);
}

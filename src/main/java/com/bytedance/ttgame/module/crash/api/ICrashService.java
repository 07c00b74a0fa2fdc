package com.bytedance.ttgame.module.crash.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The crash service: what the SDK adds to the crash reports of the game.
 */
public interface ICrashService extends IModuleApi {

    /**
     * Sets the game scene that a crash from now on is reported with; an empty tag clears it.
     */
    void addSceneTag(String sceneTag);
}

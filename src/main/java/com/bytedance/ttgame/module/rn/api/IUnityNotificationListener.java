package com.bytedance.ttgame.module.rn.api;

/**
 * A listener of the React Native module (not in this build): the module defines its calls.
 */
public interface IUnityNotificationListener {
}

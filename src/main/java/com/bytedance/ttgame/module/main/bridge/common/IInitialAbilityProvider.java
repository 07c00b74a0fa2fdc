/*
 * SdkModule reads this pair on every init query and maps null to STATUS_INITING. The first element
 * becomes the answer's code and the second its message.
 */
package com.bytedance.ttgame.module.main.bridge.common;

import android.util.Pair;

/**
 * Gives the bridge the state of SDK init as a (code, message) pair: one of the two constants
 * below, or a failed init's error code and message.
 */
public interface IInitialAbilityProvider {
    /**
     * Init has started and has not reported yet.
     */
    Pair<Integer, String> STATUS_INITING = new Pair<>(1, "initing");

    /**
     * Init succeeded.
     */
    Pair<Integer, String> STATUS_INIT_SUCCESS = new Pair<>(0, "success");

    Pair<Integer, String> getInitResult();
}

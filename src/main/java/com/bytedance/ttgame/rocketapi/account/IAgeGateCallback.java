/*
 * Single-method interface, so a lambda can serve as the callback.
 */
package com.bytedance.ttgame.rocketapi.account;

/**
 * The answer of the age gate: whether the player meets the age limit.
 */
public interface IAgeGateCallback {
    void onResult(boolean isSatisfied);
}

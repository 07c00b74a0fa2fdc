/*
 * One abstract method, so callers can pass a lambda taking the boolean.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/** The outcome of the age gate with its dialogs (AgeGateWithUiManager): whether the player meets the age limit. */
public interface IAgeGateCallback {
    void onResult(boolean result);
}

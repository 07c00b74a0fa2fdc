/*
 * Receives the emulator check's result: either a verdict with an address string, or a GSDKError.
 */
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of the secure service's emulator check.
 */
public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String address);

    void OnFailed(GSDKError gsdkError);
}

/*
 * Holds one emulator check's outcome as two public final fields, set once by the constructor and
 * also readable through the getters.
 */
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of an emulator check: whether the device is an emulator, and the error that came with
 * the answer (the server's code and message, or a failure when no answer could be had).
 */
public class EmulatorResult {
    public final GSDKError gsdkError;
    public final boolean isEmulator;

    public EmulatorResult(GSDKError gsdkError, boolean isEmulator) {
        this.gsdkError = gsdkError;
        this.isEmulator = isEmulator;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public boolean isEmulator() {
        return isEmulator;
    }
}

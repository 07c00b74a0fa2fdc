package com.bytedance.gameprotect;

/**
 * Stand-in for the game-protect library's emulator-check callback, which is not served here:
 * whether the device is an emulator (with the detected kind), or why no answer could be had.
 */
public interface IEmulatorCallback {
    void OnSuccess(boolean isEmulator, String result);

    void OnFailure(String error);
}

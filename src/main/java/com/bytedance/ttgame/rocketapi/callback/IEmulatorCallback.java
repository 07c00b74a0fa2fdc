/*
 * Generic over the result; failure gets a bare GSDKError, while success also gets an address
 * string.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of the emulator check: the result with the address that the check reports, or the
 * error.
 */
public interface IEmulatorCallback<T> {
    void onSuccess(T result, String address);

    void onFailed(GSDKError gsdkError);
}

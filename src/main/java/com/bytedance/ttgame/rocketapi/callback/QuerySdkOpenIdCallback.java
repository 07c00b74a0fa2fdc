/*
 * Two-way callback for an openId lookup, with both methods marked to run on the main thread.
 */
package com.bytedance.ttgame.rocketapi.callback;

import androidx.annotation.MainThread;

import com.bytedance.ttgame.base.GSDKError;

public interface QuerySdkOpenIdCallback {

    @MainThread
    void onSuccess(String deviceId);

    @MainThread
    void onFailed(GSDKError gsdkError);
}

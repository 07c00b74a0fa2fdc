/*
 * Success carries an InitResult with the device id; failure carries only a GSDKError, with no
 * result object.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The outcome of SDK init: exactly one of the two methods is called for each init.
 */
public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(GSDKError gsdkError);
}

/*
 * Success gets the limit as a plain string, not parsed here; failure gets only a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.minors;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of a minor-limit call: the limit the server holds (null for a set call), or the error.
 */
public interface IMinorsCallback {
    void onSuccess(String data);

    void onFailed(GSDKError gsdkError);
}

/*
 * Unlike IAccountCallback, failure gets a bare GSDKError rather than a result object, and success
 * gets a LatestUserInfo.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The answer of getLatestUserInfo: the account that logged in last, or why it could not be read.
 */
public interface ILoginInfoCallback {
    void onSuccess(LatestUserInfo latestUserInfo);

    void onFailed(GSDKError gsdkError);
}

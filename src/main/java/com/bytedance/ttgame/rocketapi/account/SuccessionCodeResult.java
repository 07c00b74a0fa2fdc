package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of creating, querying or changing a succession code; gsdkError tells why it failed.
 */
@Keep
public class SuccessionCodeResult {
    public GSDKError gsdkError;

    @Override
    public String toString() {
        return "SuccessionCodeResult{" +
                "gsdkError=" + gsdkError +
                '}';
    }
}

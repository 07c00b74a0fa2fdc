/*
 * Public-field holder with no logic, set directly by the SDK and passed to the game's callback;
 * toString prints both fields, with the code in quotes.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of creating, querying or changing a succession code: the code on success; gsdkError tells why it failed.
 */
@Keep
public class SuccessionCodeResult {
    public GSDKError gsdkError;
    public String successionCode;

    @Override
    public String toString() {
        return "SuccessionCodeResult{" +
                "gsdkError=" + gsdkError +
                ", successionCode='" + successionCode + '\'' +
                '}';
    }
}

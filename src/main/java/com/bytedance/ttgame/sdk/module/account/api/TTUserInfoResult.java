/*
 * Both fields are public and null until set; toString includes the user's and the error's own
 * toString.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a base-account login: the user, and the error of the login.
 */
public class TTUserInfoResult {
    public TTUserInfo data;
    public GSDKError gsdkError;

    @Override
    public String toString() {
        return "TTUserInfoResult{" +
                "data=" + data +
                ", gsdkError=" + gsdkError +
                '}';
    }
}

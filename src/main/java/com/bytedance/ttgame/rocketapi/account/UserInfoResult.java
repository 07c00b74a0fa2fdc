/*
 * Base of the login results, PeerNetworkUserInfoResult among them; it carries only the public
 * gsdkError, which subclasses inherit along with toString.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a login, bind or logout call. gsdkError tells why a call failed.
 */
@Keep
public class UserInfoResult {
    public GSDKError gsdkError;

    @Override
    public String toString() {
        return "UserInfoResult{" +
                "gsdkError=" + gsdkError +
                '}';
    }
}

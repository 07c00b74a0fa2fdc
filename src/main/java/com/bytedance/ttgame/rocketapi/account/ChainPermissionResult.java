/*
 * Plain holder whose two public fields the SDK sets directly before handing it to the game's
 * callback; it has no logic, and toString prints both fields for logs.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of hasOpenFriendChainPermission: whether the friend-chain permission is granted, and the
 * error of the query.
 */
@Keep
public class ChainPermissionResult {
    public GSDKError gsdkError;
    public boolean hasPermission;

    @Override
    public String toString() {
        return "ChainPermissionResult{" +
                "gsdkError=" + gsdkError +
                ", hasPermission=" + hasPermission +
                '}';
    }
}

/*
 * Public-field holder passed to the game's callback; data stays a raw JSONObject with no typed
 * fields, so readers pick its keys themselves, and toString prints it through JSONObject's
 * toString.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

import org.json.JSONObject;

/**
 * Result of showFriendChainInfo: the friend-chain data as the server sent it, and the error of the
 * query.
 */
@Keep
public class FriendChainInfoResult {
    public GSDKError gsdkError;
    public JSONObject data;

    @Override
    public String toString() {
        return "FriendChainInfoResult{" +
                "gsdkError=" + gsdkError +
                ", data=" + data +
                '}';
    }
}

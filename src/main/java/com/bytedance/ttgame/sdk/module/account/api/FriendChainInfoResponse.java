/*
 * Keeps data as a raw Gson JsonObject, read by key; it stays null when the answer has no data.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to the friend-chain info query: code 0 with the info as JSON, or another
 * code and a message.
 */
public class FriendChainInfoResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public JsonObject data;
}

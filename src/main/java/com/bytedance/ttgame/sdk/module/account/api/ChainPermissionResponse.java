/*
 * A Gson target whose JSON keys are fixed by SerializedName; data stays null when the answer has
 * none, so read code first.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to the friend-chain permission query: code 0 with data, or another code
 * and a message.
 */
public class ChainPermissionResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("has_permission")
        public boolean hasPermission;
    }
}

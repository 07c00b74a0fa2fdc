/*
 * Gson maps the reply's code, message and data keys onto these fields.
 */
package com.bytedance.ttgame.channel.account.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to LoginApi.querySdkOpenIdByUserId: code 0 with the user's SDK open id,
 * or another code and a message.
 */
public class QuerySdkOpenIdResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    /**
     * Only code is checked; data can still be null, since Gson leaves it unset when the key is
     * absent.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public static class Data {
        @SerializedName("sdk_open_id")
        public String sdkOpenId;
    }
}

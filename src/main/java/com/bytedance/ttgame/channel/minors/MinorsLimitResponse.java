/*
 * Gson fills this from the minors answer; isSuccess is the single check for code 0.
 */
package com.bytedance.ttgame.channel.minors;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to IMinorsApi: code 0 with the limit held (data, as the content it was
 * set with), or another code and a message.
 */
public class MinorsLimitResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    /**
     * The limit is a plain string and is not parsed here.
     */
    @SerializedName("data")
    public String data;

    public boolean isSuccess() {
        return code == 0;
    }
}

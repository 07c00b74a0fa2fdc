/*
 * Gson fills both fields from the JSON keys named in SerializedName. A missing key leaves 0 or
 * null.
 */
package com.bytedance.ttgame.base;

import com.google.gson.annotations.SerializedName;

/** The common part of the SDK servers' answers: code (0 success) and message. */
public class BaseResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}

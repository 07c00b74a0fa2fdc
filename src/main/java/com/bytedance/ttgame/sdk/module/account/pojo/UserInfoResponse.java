/*
 * Gson fills the three fields from the keys code, message and data, and callers sort the answer
 * with isSuccess and isSharkProcessingError.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

/**
 * The base account server's answer to a login: code 0 with the account's data, or another code and a
 * message.
 */
public class UserInfoResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public UserInfoData data;

    /**
     * Any nonzero code counts as failure, the captcha codes included.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /** The codes by which the server asks for a captcha before it goes on (-30001, -30002). */
    public boolean isSharkProcessingError() {
        return code == -30001 || code == -30002;
    }

    @Override
    public String toString() {
        // The data part is printed through its own toString, or as null.
        return "UserInfoResponse{code=" + code + ", message=" + message + ", data=" + data + '}';
    }
}

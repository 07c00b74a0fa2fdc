/*
 * Holds the server's JSON answer to the cookie calls, filled by Gson through the serialized names,
 * with the switch status nested in Data.
 */
package com.bytedance.ttgame.channel.cookie;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to CookieApi: code 0 with the switch's status (1 on, 0 off), or another
 * code and a message; log_id names the request in the server's logs.
 */
public class CookieInfo {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("log_id")
    public String logId;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("status")
        public int status;
    }

    @Override
    public String toString() {
        // Prints status as null when the answer carried no data, so a failure's log line shows the
        // code and message without throwing.
        return "CookieInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", logId='" + logId + '\'' +
                ", status=" + (data == null ? null : data.status) +
                '}';
    }
}

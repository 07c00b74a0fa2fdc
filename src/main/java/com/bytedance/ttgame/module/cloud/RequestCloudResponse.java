/*
 * Gson fills the three fields from the reply's JSON keys, so a caller checks code before it uses
 * data.
 */
package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.google.gson.annotations.SerializedName;

/** The server's answer to CloudApi: code 0 and the config on success. */
public class RequestCloudResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public RequestCloudData data;
}

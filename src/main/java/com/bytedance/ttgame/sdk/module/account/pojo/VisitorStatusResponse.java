/*
 * Gson fills the fields from the keys code, message and data, and the two nested flags from
 * can_visitor_login and has_visitor.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The base account server's answer to the visitor status of this device: whether a visitor may log in here
 * and whether one has done so already.
 */
public class VisitorStatusResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    /**
     * Only code 0 counts as success, so check this before reading data.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * Static, so Gson can build it without an enclosing response; a key missing from the JSON
     * leaves its flag false.
     */
    public static class Data {
        @SerializedName("can_visitor_login")
        public boolean canVisitorLogin;
        @SerializedName("has_visitor")
        public boolean hasVisitor;
    }
}

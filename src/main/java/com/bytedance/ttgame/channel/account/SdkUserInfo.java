/*
 * A plain mutable holder whose toString prints the code and the message, with the message in
 * single quotes, for logs.
 */
package com.bytedance.ttgame.channel.account;

/**
 * The result of the activation-code panel, posted on the event bus: code 0 when the code was
 * accepted, another code (with its message) when it was not.
 */
public class SdkUserInfo {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "SdkUserInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

/*
 * Success needs both code 0 and a non-null data, so an answer with code 0 but no data counts as a
 * failure. data.token may still be null.
 */
package com.bytedance.ttgame.module.im.model;

/**
 * The SDK server's answer to gsdk/misc/im/get_token: code 0 and data.token on success.
 */
public class TokenResponse {
    public int code;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public static class Data {
        public String token;
    }
}

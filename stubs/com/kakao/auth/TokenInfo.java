package com.kakao.auth;

/** Stand-in for the Kakao SDK's token of a session (the Kakao SDK is not used here). */
public class TokenInfo {
    private final String accessToken;
    private final long expiresAtMillis;

    TokenInfo(String accessToken, long expiresAtMillis) {
        this.accessToken = accessToken;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAtMillis() {
        return expiresAtMillis;
    }
}

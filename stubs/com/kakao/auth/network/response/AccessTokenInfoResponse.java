package com.kakao.auth.network.response;

/** Stand-in for the Kakao SDK's token info (the Kakao SDK is not used here): the time the token has left. */
public class AccessTokenInfoResponse {
    private final long expiresInMillis;

    public AccessTokenInfoResponse(long expiresInMillis) {
        this.expiresInMillis = expiresInMillis;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }
}

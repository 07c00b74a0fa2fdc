package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token (the SDK is not used here): the token of the
 * signed-in Facebook user, with the user id and the expiry; the current one is what the last
 * login set (none after logOut).
 */
public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stores the token here; the Facebook SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }
}

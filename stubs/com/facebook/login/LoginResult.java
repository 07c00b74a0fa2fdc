package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the Facebook SDK's login result (the SDK is not used here): the new token and the granted permissions. */
public final class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> grantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = Collections.unmodifiableSet(grantedPermissions);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return grantedPermissions;
    }
}

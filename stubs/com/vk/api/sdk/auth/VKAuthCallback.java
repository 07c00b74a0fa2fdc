package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's login callback (the VK SDK is not used here). */
public interface VKAuthCallback {
    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}

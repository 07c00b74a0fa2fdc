package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access scopes (the VK SDK is not used here). */
public enum VKScope {
    /**
     * Only two scopes, where the VK SDK's enum lists many.
     */
    WALL, OFFLINE
}

package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access scopes (the VK SDK is not used here). */
public enum VKScope {
    NOTIFY, FRIENDS, PHOTOS, AUDIO, VIDEO, STORIES, PAGES, STATUS, NOTES, MESSAGES, WALL, ADS, OFFLINE, DOCS,
    GROUPS, NOTIFICATIONS, STATS, EMAIL, MARKET, PHONE
}

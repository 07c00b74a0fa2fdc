package com.bytedance.sdk.open.tiktok;

/** Stand-in for the TikTok Open SDK's config (not served from a public registry): the app's client key. */
public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}

package com.bytedance.sdk.open.tiktok.base;

/** Stand-in for the TikTok Open SDK's media content (not served from a public registry). */
public class MediaContent {
    public VideoObject mMediaObject;
}

package com.bytedance.sdk.open.tiktok.api;

import com.bytedance.sdk.open.tiktok.share.Share;

/** Stand-in for the TikTok Open SDK's API (not served from a public registry). */
public interface TikTokOpenApi {
    boolean isAppSupportShare();

    boolean isShareSupportFileProvider();

    /** True when TikTok was opened with the request. */
    boolean share(Share.Request request);
}

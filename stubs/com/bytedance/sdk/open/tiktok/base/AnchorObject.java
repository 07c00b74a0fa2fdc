package com.bytedance.sdk.open.tiktok.base;

/** Stand-in for the TikTok Open SDK's anchor object (not served from a public registry); only carried along. */
public class AnchorObject {
}

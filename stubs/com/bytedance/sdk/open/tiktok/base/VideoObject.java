package com.bytedance.sdk.open.tiktok.base;

import java.util.ArrayList;

/** Stand-in for the TikTok Open SDK's video object (not served from a public registry): local paths or Uris. */
public class VideoObject {
    public ArrayList<String> mVideoPaths;
}

package com.bytedance.sdk.open.tiktok.share;

import com.bytedance.sdk.open.tiktok.base.AnchorObject;
import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;

import java.util.ArrayList;

/** Stand-in for the TikTok Open SDK's share request (not served from a public registry). */
public class Share {
    public static class Request {
        public MediaContent mMediaContent;
        public String mState;
        public MicroAppInfo mMicroAppInfo;
        public AnchorObject mAnchorInfo;
        public ArrayList<String> mHashTagList;
    }
}

package com.bytedance.ug.sdk.share.impl.callback;

/** Stand-in for the share library's callback of that name, which is not served: a video file is ready. */
public interface VideoShareCallback {
    /** path is the local file of the video. */
    void onShareSuccess(String path);

    void onShareFailed();
}

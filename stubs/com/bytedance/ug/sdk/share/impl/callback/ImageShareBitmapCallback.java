package com.bytedance.ug.sdk.share.impl.callback;

import android.graphics.Bitmap;

/** Stand-in for the share library's callback of that name, which is not served: a share image is ready. */
public interface ImageShareBitmapCallback {
    void onShareSuccess(Bitmap bitmap);

    void onShareFailed();
}

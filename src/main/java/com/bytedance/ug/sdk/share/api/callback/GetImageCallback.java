/*
 * Reports whether a share image loaded: the Bitmap on success, and nothing on failure.
 */
package com.bytedance.ug.sdk.share.api.callback;

import android.graphics.Bitmap;

/** The outcome of loading a share image. */
public interface GetImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}

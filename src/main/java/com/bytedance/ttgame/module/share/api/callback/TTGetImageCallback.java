/*
 * Receives the Bitmap that ITTShareImageConfig.getImageBitmap loads, or a failure.
 */
package com.bytedance.ttgame.module.share.api.callback;

import android.graphics.Bitmap;

public interface TTGetImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}

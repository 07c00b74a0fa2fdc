/*
 * Loads an image url into a Bitmap and answers through TTGetImageCallback.
 */
package com.bytedance.ttgame.module.share.api.depend;

import com.bytedance.ttgame.module.share.api.callback.TTGetImageCallback;

public interface ITTShareImageConfig {
    void getImageBitmap(String url, TTGetImageCallback imageCallback);
}

package com.bytedance.ug.sdk.share.api.depend;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;

/** Stand-in for the share library's image loader interface, which is not served. */
public interface IShareImageConfig {
    void getImageBitmap(String url, GetImageCallback callback);
}

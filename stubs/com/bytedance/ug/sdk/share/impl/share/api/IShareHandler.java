package com.bytedance.ug.sdk.share.impl.share.api;

import android.content.Intent;

/** Stand-in for the share library's activity result handler interface, which is not served. */
public interface IShareHandler {
    void handleShareResult(int requestCode, int resultCode, Intent data);
}

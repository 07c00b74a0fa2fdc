package com.bytedance.ug.sdk.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback;

import gsdk.library.wrapper_share.SharePanel;

/** Stand-in for the share library's permission config interface, which is not served. */
public interface ISharePermissionConfig {
    boolean hasPermission(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, SharePanel sharePanel,
                            RequestPermissionsCallback callback);
}

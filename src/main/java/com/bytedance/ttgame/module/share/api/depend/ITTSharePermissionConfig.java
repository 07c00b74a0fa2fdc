/*
 * Permission checks the app supplies. hasPermission tests one permission. requestPermissions asks
 * for several from an Activity, carries the share's model along and answers through
 * TTRequestPermissionCallback.
 */
package com.bytedance.ttgame.module.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.share.api.callback.TTRequestPermissionCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public interface ITTSharePermissionConfig {
    boolean hasPermission(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, TTShareModel shareModel,
                            TTRequestPermissionCallback permissionCallback);
}

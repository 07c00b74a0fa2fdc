/*
 * Reports the outcome of a permission request: granted, or denied with the permission named.
 */
package com.bytedance.ug.sdk.share.api.callback;

public interface RequestPermissionsCallback {
    void onGranted();

    void onDenied(String permission);
}

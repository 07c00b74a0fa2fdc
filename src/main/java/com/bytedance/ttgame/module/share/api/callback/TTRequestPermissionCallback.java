/*
 * Answers ITTSharePermissionConfig.requestPermissions through onGranted or onDenied.
 */
package com.bytedance.ttgame.module.share.api.callback;

public interface TTRequestPermissionCallback {
    void onGranted();

    /** permission is the first one refused. */
    void onDenied(String permission);
}

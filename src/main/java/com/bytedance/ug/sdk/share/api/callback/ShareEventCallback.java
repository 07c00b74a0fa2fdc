/*
 * Receives the events of a single share from the share library. These are the launch of the target
 * channel's app, the permission, download and token-dialog steps, and the final ShareResult. The
 * permission, download and token-dialog events each also receive the SharePanel the share was
 * started from, so a listener can tell which panel produced them.
 */
package com.bytedance.ug.sdk.share.api.callback;

import gsdk.library.wrapper_share.DownloadStatus;
import gsdk.library.wrapper_share.PermissionType;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.TokenDialogAction;
import gsdk.library.wrapper_share.TokenDialogType;
import gsdk.library.wrapper_share.TokenShareInfo;

/** The events of one share, as the share library reports them. */
public interface ShareEventCallback {
    /** The channel's app is about to open. */
    void onWillLaunchThirdAppEvent(ShareChannelType channelType);

    void onPermissionEvent(PermissionType permissionType, SharePanel sharePanel, String permission);

    void onDownloadEvent(DownloadStatus downloadStatus, String description, SharePanel sharePanel);

    void onTokenDialogEvent(TokenDialogType dialogType, TokenDialogAction dialogAction, TokenShareInfo tokenInfo,
                            SharePanel sharePanel);

    void onShareResultEvent(ShareResult result);
}

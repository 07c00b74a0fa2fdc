package com.bytedance.ug.sdk.share.api.ui;

import gsdk.library.wrapper_share.SharePanel;

/** Stand-in for the share library's dialog interface of that name, which is not served. */
public interface IVideoShareDialog extends IShareDialog {
    /** Called before show: the content the dialog is about and the callback of its button. */
    void initTokenDialog(SharePanel sharePanel, ITokenDialogCallback callback);
}

package com.bytedance.ug.sdk.share.api.ui;

import android.net.Uri;

import gsdk.library.wrapper_share.SharePanel;

import java.util.ArrayList;

/** Stand-in for the share library's dialog interface of that name, which is not served. */
public interface ISystemOptShareTokenDialog extends IShareDialog {
    /** Called before show: the content, the images its button hands on, and the callback. */
    void initTokenDialog(SharePanel sharePanel, ArrayList<Uri> imageUris, ITokenDialogCallback callback);
}

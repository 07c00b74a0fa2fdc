package com.bytedance.ug.sdk.share.api.ui;

/** Stand-in for the share library's dialog interface of that name, which is not served. */
public interface IRecognizeTokenDialog extends IShareDialog {
}

package com.bytedance.ug.sdk.share.api.ui;

/** Stand-in for the share library's download dialog interface, which is not served. */
public interface IDownloadProgressDialog extends IShareDialog {
    /** A whole percent. */
    void setProgress(int progress);
}

package com.bytedance.ug.sdk.share.api.ui;

/** Stand-in for the share library's loading indicator interface, which is not served. */
public interface IShareProgressView extends IShareDialog {
}

package com.bytedance.ug.sdk.share.api.depend;

import com.bytedance.ug.sdk.share.api.callback.OnDownloadListener;

import gsdk.library.wrapper_share.SharePanel;

/** Stand-in for the share library's download config interface, which is not served. */
public interface IShareDownloadConfig {
    void onDownloadFile(SharePanel sharePanel, String url, String name, String path, OnDownloadListener listener);

    void onCancelDownload(SharePanel sharePanel, String url, String name, String path);
}

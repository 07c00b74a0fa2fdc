/*
 * Implemented by the app; IShareService.getDownloadConfig hands it out.
 */
package com.bytedance.ttgame.module.share.api.depend;

import com.bytedance.ttgame.module.share.api.callback.OnTTDownloadListener;

/** Downloads a file (a video or image to share) to savePath/name. */
public interface ITTShareDownloadConfig {
    void onDownloadFile(String url, String name, String savePath, OnTTDownloadListener downloadListener);

    /**
     * Cancels by the same url, name and savePath that started the download.
     */
    void onCancelDownload(String url, String name, String savePath);
}

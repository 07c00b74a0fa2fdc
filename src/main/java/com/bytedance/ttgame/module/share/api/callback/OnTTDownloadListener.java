/*
 * Listener passed to ITTShareDownloadConfig.onDownloadFile; it hears one file's start, progress
 * and end.
 */
package com.bytedance.ttgame.module.share.api.callback;

/** The steps of a file download; progress is a whole percent. */
public interface OnTTDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onSuccessed();

    void onFailed(Throwable throwable);

    void onCanceled();
}

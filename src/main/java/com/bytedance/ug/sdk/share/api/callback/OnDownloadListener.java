/*
 * Receives the lifecycle of a share download: start, percent progress, success, failure with its
 * cause, and cancellation.
 */
package com.bytedance.ug.sdk.share.api.callback;

/** The steps of a download that a share needs; progress is a whole percent. */
public interface OnDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onSuccessed();

    void onFailed(Throwable throwable);

    void onCanceled();
}

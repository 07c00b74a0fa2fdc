/*
 * Callback set for media message uploads; every event names its message by uuid, and every event
 * except progress carries an isFinal flag.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * Progress of the upload of a media message's attachments, keyed by the message uuid.
 */
public interface MediaMsgUploadListener {
    void onUploadProgress(String uuid);

    void onUploadSuccess(String uuid, boolean isFinal);

    void onUploadFail(String uuid, boolean isFinal);

    void onGetUrlSuccess(String uuid, boolean isFinal);

    void onGetUrlFail(String uuid, boolean isFinal);
}

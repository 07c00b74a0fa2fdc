/*
 * Outcome of a game's own voice upload: an error code and text, or the voice id.
 */
package com.bytedance.ttgame.module.im.api.listener;

public interface IMVoiceUploadListener {
    void onError(int errorCode, String errorDescription);

    void onUploadSuccess(String voiceId);
}

/*
 * Receives an upload's outcome: the server's voice id, or a GSDKError.
 */
package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IUploadVoiceListener {
    void onUploadSuccess(String voiceId);

    void onError(GSDKError error);
}

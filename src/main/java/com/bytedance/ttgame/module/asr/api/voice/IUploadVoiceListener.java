/*
 * Callback for one voice upload: the file's URL, or the SDK error.
 */
package com.bytedance.ttgame.module.asr.api.voice;

import com.bytedance.ttgame.base.GSDKError;

public interface IUploadVoiceListener {
    void onUploadSuccess(String voiceUrl);

    void onError(GSDKError error);
}

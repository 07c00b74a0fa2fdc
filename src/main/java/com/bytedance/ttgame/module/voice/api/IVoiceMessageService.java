/*
 * Declares one upload call that returns nothing; success and failure both arrive later through the
 * IUploadVoiceListener passed in.
 */
package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The voice module's messages: uploads the recorded voice with this local id and reports its id on
 * the server.
 */
public interface IVoiceMessageService extends IModuleApi {
    void uploadAudioFile(String localVoiceId, IUploadVoiceListener listener);
}

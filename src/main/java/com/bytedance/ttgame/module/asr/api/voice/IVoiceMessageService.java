/*
 * One upload of a local recording, named by its local id; the listener hears the outcome.
 */
package com.bytedance.ttgame.module.asr.api.voice;

/**
 * Uploads a recording of the speech recognition module ("rec_" ids) and reports its id on the server.
 */
public interface IVoiceMessageService {
    void uploadAudioFile(String localVoiceId, IUploadVoiceListener listener);
}

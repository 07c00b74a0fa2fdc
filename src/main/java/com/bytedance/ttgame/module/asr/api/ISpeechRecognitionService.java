/*
 * Module API of speech recognition; its only method gives the service that uploads the recordings
 * it makes.
 */
package com.bytedance.ttgame.module.asr.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.asr.api.voice.IVoiceMessageService;

/**
 * The speech recognition module; its recordings are uploaded through its voice message service.
 */
public interface ISpeechRecognitionService extends IModuleApi {
    IVoiceMessageService getVoiceMessageService();
}

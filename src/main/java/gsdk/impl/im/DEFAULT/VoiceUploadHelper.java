/*
 * Uploads a recorded voice file so a voice message can carry its URL. It picks either the ASR
 * module's voice service or the voice module's service, based on IMSessionState.voiceUploadMode.
 * The boolean result only tells whether an upload was handed to a service. The upload outcome
 * arrives later through the listener.
 */
package gsdk.impl.im.DEFAULT;

import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.asr.api.voice.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;

/**
 * 发语音消息时, 需要先进行语音上传以拿到语音URL
 */
public class VoiceUploadHelper {

    /**
     * Wraps the caller's listener in the ASR module's listener type and forwards the URL or error
     * to it. Returns false only when the service is missing, in which case the listener is never
     * called.
     */
    private static boolean uploadWithAsr(String localVoiceId, IUploadVoiceListener listener) {
        ISpeechRecognitionService service = ModuleManager.INSTANCE.getService(ISpeechRecognitionService.class);
        IVoiceMessageService voiceService = service != null ? service.getVoiceMessageService() : null;
        if (voiceService == null) {
            ImLogger.logError("uploadWithASR, find voiceMessageService null");
            return false;
        }
        voiceService.uploadAudioFile(localVoiceId, new com.bytedance.ttgame.module.asr.api.voice.IUploadVoiceListener() {

            @Override
            public void onUploadSuccess(String voiceUrl) {
                if (listener != null) {
                    listener.onUploadSuccess(voiceUrl);
                }
            }

            @Override
            public void onError(GSDKError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

        });
        return true;
    }

    /**
     * Passes the listener straight through; returns false when the voice module's service is not
     * available.
     */
    private static boolean uploadWithVoice(String localVoiceId, IUploadVoiceListener listener) {
        com.bytedance.ttgame.module.voice.api.IVoiceMessageService voiceService =
                ModuleManager.INSTANCE.getService(com.bytedance.ttgame.module.voice.api.IVoiceMessageService.class);
        if (voiceService == null) {
            ImLogger.logError("uploadWithVoice, find voiceMessageService null");
            return false;
        }
        voiceService.uploadAudioFile(localVoiceId, listener);
        return true;
    }

    /**
     * Mode 1 always uses the voice module and mode 2 always uses ASR; any other value means auto.
     * In auto mode, an id starting with "rec_" tries ASR first and falls back to the voice module
     * only when the ASR service is missing, not when the upload later fails. For example,
     * "rec_123" goes to ASR if that service exists, otherwise to voice. An empty id returns false
     * without calling the listener.
     */
    public static boolean uploadVoiceFile(String localVoiceId, IUploadVoiceListener listener) {
        ImLogger.logDebug("callVoiceServiceToUpload, mode:" + IMSessionState.voiceUploadMode);
        boolean ret = false;
        if (TextUtils.isEmpty(localVoiceId)) {
            ImLogger.logError("callVoiceServiceToUpload, localVoiceId empty");
            ret = false;
        } else if (IMSessionState.voiceUploadMode == 1) {
            // force voice
            ret = uploadWithVoice(localVoiceId, listener);
        } else if (IMSessionState.voiceUploadMode == 2) {
            // force asr
            ret = uploadWithAsr(localVoiceId, listener);
        } else {
            // auto
            // localVoiceId 带 "rec_" 前缀时, 优先走 ASR 上传
            if (localVoiceId != null
                    && localVoiceId.startsWith("rec_")) {
                ImLogger.logDebug("callVoiceServiceToUpload, auto mode, find localVoiceId asr-format, uploadWithASR first");
                ret = uploadWithAsr(localVoiceId, listener);
                if (!ret) {
                    ImLogger.logError("callVoiceServiceToUpload, uploadWithASR failed, uploadWithVoice instead");
                    ret = uploadWithVoice(localVoiceId, listener);
                }
            } else {
                ImLogger.logDebug("callVoiceServiceToUpload, auto mode, uploadWithVoice");
                ret = uploadWithVoice(localVoiceId, listener);
            }
        }
        return ret;
    }
}

/*
 * Hook for games that upload voice files themselves; the listener gets the result.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * A game's own uploader of voice files: uploads the file at path and reports the voice id.
 */
public interface IMVoiceUploader {
    void upload(String path, IMVoiceUploadListener listener);
}

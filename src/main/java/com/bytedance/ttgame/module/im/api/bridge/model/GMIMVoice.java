/*
 * Plain holder of a voice message's local file path and its duration.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

public class GMIMVoice {
    public String localPath;
    public long duration;
}

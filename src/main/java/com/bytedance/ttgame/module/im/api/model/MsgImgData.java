/*
 * A plain holder that IMMessage.getImgDataFromContent fills. The sizes come from the message
 * content, and the urls, path, hash and types come from its first attachment.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * The image of an image message (type 10003): its original, preview and thumbnail.
 */
public class MsgImgData {
    public String originUrl;
    public String localPath;
    public int imageWidth;
    public int imageHeight;
    public String md5;
    public String mimeType;
    public String type;
    public int previewWidth;
    public int previewHeight;
    public String previewUrl;
    public int thumbWidth;
    public int thumbHeight;
    public String thumbUrl;
}

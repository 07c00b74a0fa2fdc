/*
 * Plain holder of an IM image's URLs, sizes and format at origin, preview and thumbnail size.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

public class GMIMImage {
    public String originImageURL;
    public String originMD5;
    public String mimeType;
    public String imageFormat;
    public int imageWidth;
    public int imageHeight;
    public int previewImageWidth;
    public int previewImageHeight;
    public String previewImageURL;
    public int thumbImageWidth;
    public int thumbImageHeight;
    public String thumbImageURL;
}

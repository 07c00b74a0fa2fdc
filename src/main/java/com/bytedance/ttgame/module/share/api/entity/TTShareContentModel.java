/*
 * Holds one share's content as TTShareData carries it. The content type and channel are fixed by
 * the constructor. Every other field starts null and is filled by chained setters that return
 * this.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * The content of a TTShareData. H5 shares title, desc, webPageUrl and imageUrl (its thumbnail);
 * TEXT the title; IMAGE imageUrl; VIDEO videoUrl with the Douyin extend model (hash tags, mini app).
 */
public class TTShareContentModel {
    /**
     * Neither this field nor shareType has a setter, so a different type or channel needs a new
     * model.
     */
    private TTShareContentType shareContentType;
    private TTShareItemType shareType;
    private String title;
    private String desc;
    private String webPageUrl;
    private String imageUrl;
    private String videoUrl;
    private TTShareDouYinExtendModel shareDouYinExtendModel;

    public TTShareContentModel(TTShareContentType shareContentType, TTShareItemType shareType) {
        this.shareContentType = shareContentType;
        this.shareType = shareType;
    }

    public TTShareContentType getShareContentType() {
        return shareContentType;
    }

    public TTShareItemType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store values as given with no checks, so an H5 model built without setWebPageUrl
     * keeps a null link.
     */
    public TTShareContentModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public TTShareContentModel setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public TTShareContentModel setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TTShareContentModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public TTShareContentModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public TTShareDouYinExtendModel getShareDouYinExtendModel() {
        return shareDouYinExtendModel;
    }

    /**
     * Stores the extend model by reference, so later edits to that object show up here.
     */
    public TTShareContentModel setShareDouYinExtendModel(TTShareDouYinExtendModel extendModel) {
        this.shareDouYinExtendModel = extendModel;
        return this;
    }
}

/*
 * Chained setters fill three optional fields, each null until set.
 * TTShareContentModel.setShareDouYinExtendModel takes this model.
 */
package com.bytedance.ttgame.module.share.api.entity;

import java.util.ArrayList;

/** What a video share adds for Douyin and TikTok: hash tags, a mini app and an anchor. */
public class TTShareDouYinExtendModel {
    private ArrayList<String> hashTag;
    private TTDYMicroAppInfo dyMicroAppInfo;
    private TTDYAnchorAppInfo dyAnchorAppInfo;

    public ArrayList<String> getHashTag() {
        return hashTag;
    }

    /**
     * Keeps the caller's list itself, not a copy, so tags added after the call change this model.
     */
    public TTShareDouYinExtendModel setHashTag(ArrayList<String> hashTag) {
        this.hashTag = hashTag;
        return this;
    }

    public TTDYMicroAppInfo getDyMicroAppInfo() {
        return dyMicroAppInfo;
    }

    public TTShareDouYinExtendModel setDyMicroAppInfo(TTDYMicroAppInfo dyMicroAppInfo) {
        this.dyMicroAppInfo = dyMicroAppInfo;
        return this;
    }

    public TTDYAnchorAppInfo getDyAnchorAppInfo() {
        return dyAnchorAppInfo;
    }

    public TTShareDouYinExtendModel setDyAnchorAppInfo(TTDYAnchorAppInfo dyAnchorAppInfo) {
        this.dyAnchorAppInfo = dyAnchorAppInfo;
        return this;
    }
}

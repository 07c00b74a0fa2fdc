/*
 * Set on TTShareContentModel and TTShareModel, and by the setIsOnlyShare methods of
 * TTShareModel.Builder.
 */
package com.bytedance.ttgame.module.share.api.entity;

/** What a share carries: a web page (H5), text, an image, a video, ... */
public enum TTShareContentType {
    H5, TEXT, IMAGE, VIDEO, ALL, FILE, MINI_APP, TEXT_IMAGE
}

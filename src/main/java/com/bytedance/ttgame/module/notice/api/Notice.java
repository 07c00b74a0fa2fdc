/*
 * Gson model of one notice inside ResponseData.data. Each field is filled from the JSON key named
 * in its SerializedName, and only getters read it, with no setters or logic. A key missing from
 * the JSON leaves its field at the Java default: null for text and 0 for numbers.
 */
package com.bytedance.ttgame.module.notice.api;

import com.google.gson.annotations.SerializedName;

/**
 * A notice (bulletin) of the game as the notice server hands it out: what it shows, where and
 * when, how often, and whether it is pinned (stick 1).
 */
public class Notice {
    @SerializedName("announcement_id")
    private String announcementId;
    @SerializedName("language")
    private String language;
    /**
     * An int, so a notice without a scene key reads as 0.
     */
    @SerializedName("scene")
    private int scene;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("target_url")
    private String targetUrl;
    @SerializedName("priority")
    private int priority;
    @SerializedName("image")
    private String image;
    @SerializedName("encoding")
    private String encoding;
    @SerializedName("button_text")
    private String buttonText;
    /**
     * Both times are doubles taken as the server sends them, and a missing key reads as 0, which
     * looks the same as a real zero.
     */
    @SerializedName("start_time")
    private double startTime;
    @SerializedName("expire_time")
    private double expireTime;
    /**
     * times and frequency read 0 when the server leaves them out.
     */
    @SerializedName("times")
    private int times;
    @SerializedName("frequency")
    private int frequency;
    /**
     * 1 means pinned; a notice without the key reads 0, so it is not pinned.
     */
    @SerializedName("stick")
    private int stick;
    @SerializedName("tab")
    private String tab;
    /**
     * Kept as a raw string, and Gson does not parse what is inside it, so a reader must decode any
     * structure itself.
     */
    @SerializedName("extra")
    private String extra;
    /**
     * JSON text kept as a string, the same as extra; Gson does not parse it.
     */
    @SerializedName("image_info_json")
    private String imageInfoJson;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getLanguage() {
        return language;
    }

    public int getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getImage() {
        return image;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getButtonText() {
        return buttonText;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getExpireTime() {
        return expireTime;
    }

    public int getTimes() {
        return times;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getStick() {
        return stick;
    }

    public String getTab() {
        return tab;
    }

    public String getExtra() {
        return extra;
    }

    public String getImageInfoJson() {
        return imageInfoJson;
    }
}

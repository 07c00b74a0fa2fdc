package com.bytedance.ttgame.module.upgrade.api.model;

/** The upgrade that the server offers, as the game sees it. */
public class UpgradeCheckResult {
    private final String channelId;
    private final String url;
    private final String bakUrl;
    private final int urlType;
    private final String text;
    private final boolean forceUpdate;
    private final int forceUpdateType;
    private final String targetVersion;
    private final String minVersion;
    private final String maxVersion;
    private final boolean antiHijacking;

    public UpgradeCheckResult(String channelId, String url, String bakUrl, int urlType, String text,
                              boolean forceUpdate, int forceUpdateType, String targetVersion, String minVersion,
                              String maxVersion, boolean antiHijacking) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.forceUpdate = forceUpdate;
        this.forceUpdateType = forceUpdateType;
        this.targetVersion = targetVersion;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.antiHijacking = antiHijacking;
    }

    public String getChannelId() {
        return channelId;
    }

    /** Where the new version is downloaded. */
    public String getUrl() {
        return url;
    }

    /** A second download address. */
    public String getBakUrl() {
        return bakUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    /** The text shown to the player. */
    public String getText() {
        return text;
    }

    /** Whether the game can not go on without the upgrade. */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public boolean isAntiHijacking() {
        return antiHijacking;
    }
}

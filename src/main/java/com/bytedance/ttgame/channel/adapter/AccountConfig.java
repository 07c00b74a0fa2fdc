/*
 * Holds the login settings, which Gson fills by reflection into private fields. The class has
 * getters only, so values change only when new JSON is parsed.
 */
package com.bytedance.ttgame.channel.adapter;

/**
 * The "account" object of the channel config, as ChannelAdapterAccount reads it with Gson (the
 * JSON keys are the field names): each login platform's id on the account server, the app ids and
 * keys of the platforms' login SDKs, the Facebook friend permission and the platforms' order in the
 * login panel. A key that is missing leaves 0, false or null.
 */
public class AccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    /**
     * Each platform id defaults to 0 when its key is missing, so a 0 can't be told apart from an
     * absent entry.
     */
    private int googlePlatFormId;
    private int facebookPlatFormId;
    private int kakaoPlatFormId;
    private int vkPlatFormId;
    private int linePlatFormId;
    private int twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;
    /**
     * Named with underscores because the field name is the JSON key itself; renaming it would stop
     * Gson from reading that key.
     */
    private boolean facebook_friend_permission;
    /**
     * Kept as one raw string; nothing here splits or checks it.
     */
    private String sort;

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public int getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public int getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public int getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public int getVkPlatFormId() {
        return vkPlatFormId;
    }

    public int getLinePlatFormId() {
        return linePlatFormId;
    }

    public int getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public String getSort() {
        return sort;
    }
}

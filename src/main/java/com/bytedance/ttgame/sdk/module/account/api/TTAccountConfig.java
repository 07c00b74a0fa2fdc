/*
 * An immutable holder made through the nested Builder: each setter stores one value and returns
 * the builder for chaining, and build copies every value into the final fields of a new config.
 * The constructor is private, so build is the only way to get an instance. Values never set stay
 * at their defaults: 0 for the platform ids, null for the strings and false for the friend
 * permission.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/**
 * The login platforms of the channel config ("account"): each platform's id on the account
 * server, the app ids and keys its login SDK needs, the Facebook friend permission and the order
 * of the platforms in the login panel.
 */
public class TTAccountConfig {
    public final String googleAppId;
    public final String googleWebAppId;
    public final String lineChannelId;
    /**
     * Each platform id is an int that stays 0 when the builder was never given one.
     */
    public final int googlePlatFormId;
    public final int facebookPlatFormId;
    public final int kakaoPlatFormId;
    public final int vkPlatFormId;
    public final int linePlatFormId;
    public final int twitterPlatFormId;
    public final String twitterKey;
    public final String twitterSecret;
    public final boolean facebookFriendPermission;
    /**
     * The panel order arrives as one string and is not parsed here.
     */
    public final String sort;

    /**
     * Copies from the builder field by field, so a built config is a snapshot and later builder
     * changes do not reach it.
     */
    private TTAccountConfig(Builder builder) {
        googleAppId = builder.googleAppId;
        googleWebAppId = builder.googleWebAppId;
        lineChannelId = builder.lineChannelId;
        googlePlatFormId = builder.googlePlatFormId;
        facebookPlatFormId = builder.facebookPlatFormId;
        kakaoPlatFormId = builder.kakaoPlatFormId;
        vkPlatFormId = builder.vkPlatFormId;
        linePlatFormId = builder.linePlatFormId;
        twitterPlatFormId = builder.twitterPlatFormId;
        twitterKey = builder.twitterKey;
        twitterSecret = builder.twitterSecret;
        facebookFriendPermission = builder.facebookFriendPermission;
        sort = builder.sort;
    }

    /**
     * Setters may run in any order and more than once; the last value set wins.
     */
    public static class Builder {
        private String googleAppId;
        private String googleWebAppId;
        private String lineChannelId;
        private int googlePlatFormId;
        private int facebookPlatFormId;
        private int kakaoPlatFormId;
        private int vkPlatFormId;
        private int linePlatFormId;
        private int twitterPlatFormId;
        private String twitterKey;
        private String twitterSecret;
        private boolean facebookFriendPermission;
        private String sort;

        public Builder setGoogleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

        public Builder setGoogleWebAppId(String googleWebAppId) {
            this.googleWebAppId = googleWebAppId;
            return this;
        }

        public Builder setLineChannelId(String lineChannelId) {
            this.lineChannelId = lineChannelId;
            return this;
        }

        public Builder setGooglePlatFormId(int googlePlatFormId) {
            this.googlePlatFormId = googlePlatFormId;
            return this;
        }

        public Builder setFacebookPlatFormId(int facebookPlatFormId) {
            this.facebookPlatFormId = facebookPlatFormId;
            return this;
        }

        public Builder setKakaoPlatFormId(int kakaoPlatFormId) {
            this.kakaoPlatFormId = kakaoPlatFormId;
            return this;
        }

        public Builder setVkPlatFormId(int vkPlatFormId) {
            this.vkPlatFormId = vkPlatFormId;
            return this;
        }

        public Builder setLinePlatFormId(int linePlatFormId) {
            this.linePlatFormId = linePlatFormId;
            return this;
        }

        public Builder setTwitterPlatFormId(int twitterPlatFormId) {
            this.twitterPlatFormId = twitterPlatFormId;
            return this;
        }

        public Builder setTwitterKey(String twitterKey) {
            this.twitterKey = twitterKey;
            return this;
        }

        public Builder setTwitterSecret(String twitterSecret) {
            this.twitterSecret = twitterSecret;
            return this;
        }

        /**
         * Sets facebookFriendPermission, which stays false when this is never called.
         */
        public Builder setFacebook_friend_permission(boolean facebookFriendPermission) {
            this.facebookFriendPermission = facebookFriendPermission;
            return this;
        }

        public Builder setSort(String sort) {
            this.sort = sort;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several, each reflecting the
         * values at the time of its call.
         */
        public TTAccountConfig build() {
            return new TTAccountConfig(this);
        }
    }
}

/*
 * Gson fills these public fields from the upgrade check's JSON body by the names in
 * @SerializedName, not by the field names. A field that the JSON lacks keeps its Java default, so
 * a missing flag reads as 0 and a missing string as null.
 */
package com.bytedance.ttgame.module.upgrade.model;

import com.google.gson.annotations.SerializedName;

/** The answer of the SDK server's gsdk/forceupdate/valid: code 0 is success; data holds the upgrade offered. */
public class UpgradeCheckResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    /**
     * Stays null when the body carries no data object, whatever code says.
     */
    @SerializedName("data")
    public Data data;

    /** The upgrade offered; an empty text means no upgrade. */
    public static class Data {
        /** Set by the SDK to the channel it checked for, not sent by the server. */
        @SerializedName("channel_id")
        public String channelId;

        @SerializedName("url")
        public String url;

        @SerializedName("bak_url")
        public String bakUrl;

        @SerializedName("url_type")
        public int urlType;

        @SerializedName("text")
        public String text;

        /** 1 when the game must update. */
        @SerializedName("force_update")
        public int forceUpdate;

        @SerializedName("force_update_type")
        public int forceUpdateType;

        /** The version offered. */
        @SerializedName("version")
        public String version;

        /**
         * Kept as text, like version; this class never compares versions.
         */
        @SerializedName("min_version")
        public String minVersion;

        @SerializedName("max_version")
        public String maxVersion;

        /** 1 when the download must be checked against hijacking. */
        @SerializedName("anti_hijacking")
        public int antiHijacking;
    }
}

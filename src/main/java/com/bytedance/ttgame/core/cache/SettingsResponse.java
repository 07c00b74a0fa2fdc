/*
 * Gson-bound reply in which success depends on code alone.
 */
package com.bytedance.ttgame.core.cache;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to UpdateSettingsApi: code 0 and the data on success. The data holds the
 * settings, a JSON object of config key to value, and the experiment (vid) info.
 */
public class SettingsResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public boolean isSuccess() {
        // A reply without "code" leaves the int at its default 0, so it counts as a success.
        return code == 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("settings")
        public JsonObject settings;
        @SerializedName("vid_info")
        public JsonObject vidInfos;

        /** The settings as JSON text; null when the answer has none. */
        public String getSettings() {
            // Serializes the parsed object back into compact JSON text.
            return settings == null ? null : settings.toString();
        }

        /** The experiment info as JSON text; null when the answer has none. */
        public String getVidInfos() {
            return vidInfos == null ? null : vidInfos.toString();
        }
    }
}

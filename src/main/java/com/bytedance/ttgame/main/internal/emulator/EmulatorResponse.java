/*
 * Gson maps code, message and data.is_emulator onto these public fields.
 */
package com.bytedance.ttgame.main.internal.emulator;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to EmulatorApi: code 0 with data on success, another code and a message
 * otherwise.
 */
public class EmulatorResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    /**
     * data is null when the JSON has none, so check code before reading isEmulator.
     */
    public static class Data {
        @SerializedName("is_emulator")
        public boolean isEmulator;
    }
}

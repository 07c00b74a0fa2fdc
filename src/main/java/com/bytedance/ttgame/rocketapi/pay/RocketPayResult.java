/*
 * Result holder built mostly through its static factories, each of which creates the object and
 * sets only gsdkError. gameOrderId and gameProductId stay null until their setters are called, and
 * toString prints all three fields for logs.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of pay, receiveRewards and the extra pay callback: the order and product it is about, and
 * the error (code 0 on success).
 */
@Keep
public class RocketPayResult {
    public GSDKError gsdkError;
    private String gameOrderId;
    private String gameProductId;

    /**
     * Code 0 and message "success", in line with the class's rule that code 0 means success.
     */
    public static RocketPayResult newSuccessPayResult() {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(0, "success");
        return result;
    }

    /**
     * Takes the code and message as given and sets no extra code, unlike newChannelErrorPayResult.
     */
    public static RocketPayResult newErrorResult(int code, String message) {
        RocketPayResult result = new RocketPayResult();
        result.gsdkError = new GSDKError(code, message);
        return result;
    }

    /**
     * A failure that the pay channel (the store) reports: -399000, with the channel's own code and
     * message kept as the extra ones.
     */
    public static RocketPayResult newChannelErrorPayResult(int channelCode, String channelMessage) {
        RocketPayResult result = new RocketPayResult();
        // Example: if the store reports 3 with "x", the result is code -399000 with 3 and "x" as
        // the extra code and message. The game then sees one SDK code and can read the store's own
        // code beneath it.
        result.gsdkError = new GSDKError(-399000, "channel pay error.", channelCode, channelMessage);
        return result;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Override
    public String toString() {
        return "RocketPayResult{" +
                "gsdkError=" + gsdkError +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", gameProductId='" + gameProductId + '\'' +
                '}';
    }
}

/*
 * Three static factories that differ only in the SDK code and message. Each keeps the caller's
 * code and message as the GSDKError's extra pair, so convertPayError(206, m) gives -399000 with
 * extra code 206 and extra message m.
 */
package com.bytedance.ttgame.channel.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns the failures of the pay flow into the errors the game gets: the SDK's code for the stage
 * that failed, with the source's own code and message kept as the extra ones.
 */
public final class PayInnerTools {
    private PayInnerTools() {
    }

    /** The SDK server could not create the order (or the risk check blocked it). */
    public static GSDKError convertOrderError(int code, String message) {
        return new GSDKError(-397000, "create order error.", code, message);
    }

    /** The pay channel (the store) failed the purchase; 206 is a purchase the player cancelled. */
    public static GSDKError convertPayError(int code, String message) {
        return new GSDKError(-399000, "channel pay error.", code, message);
    }

    /** Any other failure of the flow. */
    public static GSDKError convertOtherError(int code, String message) {
        return new GSDKError(-390001, "pay error.", code, message);
    }
}

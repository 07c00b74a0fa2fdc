/*
 * Builds a GSDKError from a share library code, a message and a detail, and fills a blank message
 * from a fixed table of texts.
 */
package com.bytedance.ttgame.module.share.api;

import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Turns the share library's result codes into the SDK's errors. Code 10000 (shared) is success,
 * code 0. Any other library code c becomes the share module's error -(400000 + c), so 10001
 * (cancelled) is -410001, 10011 (app not installed) -410011 and 11003 -411003; the library code
 * stays the extra error code. A null or empty message is replaced by the code's description.
 */
public final class ShareInnerTools {
    /**
     * The only code that convertCode maps to error code 0.
     */
    public static final int SUCCESS = 10000;

    private ShareInnerTools() {
    }

    public static GSDKError convertCode(int code, String message, String detail) {
        // The text is passed twice to GSDKError, so a caller's message replaces the table text in
        // both places.
        String text = TextUtils.isEmpty(message) ? describe(code) : message;
        if (code == SUCCESS) {
            return new GSDKError(0, text, code, text, detail);
        }
        // Code 10054 with a null message gives the text "image load failed" and code -410054. A
        // negative code c still uses -(400000 + c), so -1 gives -399999.
        return new GSDKError(-(400000 + code), text, code, text, detail);
    }

    /** What a library code means; an unknown code is described by its range. */
    static String describe(int code) {
        switch (code) {
            case 10000: return "success";
            case 10001: return "share cancelled";
            case 10002: return "share failed";
            case 10011: return "app not installed";
            case 10014: return "channel not available";
            case 10016: return "no activity to share from";
            case 10021: return "title is empty";
            case 10022: return "link is empty";
            case 10023: return "thumbnail url is empty";
            case 10051: return "image is empty";
            case 10052: return "image is invalid";
            case 10054: return "image load failed";
            case 10055: return "image load failed";
            case 10061: return "video url is empty";
            case 10066: return "video prepare failed";
            case 11003: return "share behind not supported";
            default:
                // Codes from 10020 to 10069 without their own case, such as 10025, share this
                // text. Listed codes such as 10021 match their own case first.
                if (code >= 10020 && code < 10070) {
                    return "content not supported by this channel";
                }
                // Any other code, for example 12000, gives "share error 12000".
                return "share error " + code;
        }
    }
}

/*
 * An immutable error value. The two shorter constructors delegate to the five-argument one, which
 * fills 0 for the extra code and null for the extra message and additional info. additionalInfo
 * has no getter, so only toString exposes it.
 */
package com.bytedance.ttgame.base;

/**
 * An SDK error as the game sees it: the SDK's own code and message, and, when the error comes from
 * elsewhere (a server, a channel, a third-party SDK), that source's code and message and any
 * further information about it (a request id, for example).
 */
public class GSDKError {
    private final int code;
    private final String message;
    private final int extraErrorCode;
    private final String extraErrorMessage;
    private final String additionalInfo;

    public GSDKError(int code, String message) {
        this(code, message, 0, null, null);
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this(code, message, extraErrorCode, extraErrorMessage, null);
    }

    /**
     * The only constructor that sets fields. It checks nothing, so any code (0 included) and null
     * texts are accepted as they are.
     */
    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        this.code = code;
        this.message = message;
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The code of the error's source; 0 when none was given.
     */
    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    /**
     * The message of the error's source; null when none was given.
     */
    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    @Override
    public String toString() {
        // Quotes each text field, so a missing one prints as 'null'. For example, new GSDKError(0,
        // "success") gives GSDKError{code=0, message='success', extraErrorCode=0,
        // extraErrorMessage='null', additionalInfo='null'}.
        return "GSDKError{"
                + "code=" + code
                + ", message='" + message + '\''
                + ", extraErrorCode=" + extraErrorCode
                + ", extraErrorMessage='" + extraErrorMessage + '\''
                + ", additionalInfo='" + additionalInfo + '\''
                + '}';
    }
}

/*
 * All four values are given at once through the constructor; the fields stay public and non-final,
 * so holders can change them afterwards.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/** An error of the sign-in server with its detail: the error's code and message, the detail's code and message. */
public class TTDetailErrorInfo {
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public TTDetailErrorInfo(int errorCode, String errorMsg, int detailErrorCode, String detailErrorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.detailErrorCode = detailErrorCode;
        this.detailErrorMsg = detailErrorMsg;
    }
}

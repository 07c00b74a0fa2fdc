/*
 * Built with only the error; accountCode is public and set afterwards, so it stays null until a
 * holder fills it in.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

/** The result of an account code call of the account implementation: the error (code 0 on success) and the account code. */
public class TTAccountCodeResult {
    public GSDKError gsdkError;
    public String accountCode;

    public TTAccountCodeResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    @Override
    public String toString() {
        return "TTAccountCodeResult{gsdkError=" + gsdkError + ", accountCode='" + accountCode + "'}";
    }
}

/*
 * Result holder for account-code operations that pairs an error with an account code and a
 * password. The one-argument constructor fills both strings with empty text, so callers get
 * non-null strings on the error path.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

@Keep
public class AccountCodeResult {
    public GSDKError gsdkError;
    // 返回账号码
    public String accountCode;
    // 返回密码
    public String accountPassword;

    public AccountCodeResult(GSDKError gsdkError) {
        this(gsdkError, "", "");
    }

    public AccountCodeResult(GSDKError gsdkError, String accountCode, String accountPassword) {
        this.gsdkError = gsdkError;
        this.accountCode = accountCode;
        this.accountPassword = accountPassword;
    }

    @Override
    public String toString() {
        return "AccountCodeResult{" +
                "gsdkError=" + gsdkError +
                ", accountCode='" + accountCode + '\'' +
                ", accountPassword='" + accountPassword + '\'' +
                '}';
    }
}

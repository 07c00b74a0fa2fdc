/*
 * Handles the answer to an account code request: isSharkProcessingError picks out the codes that
 * call for the captcha, and toTTAccountCodeResult wraps an answer in the result type the caller
 * receives.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult;

/** Turns the server's account code answers into results for the caller. */
public final class AccountCodeResultConverter {
    private AccountCodeResultConverter() {
    }

    /** The result with the given code (the server's code and message as the extra error) and the account code. */
    public static TTAccountCodeResult toTTAccountCodeResult(AccountCodeResponse response, int code) {
        // response must not be null, because its message is read without a check. When data is
        // null, accountCode stays unset on the result.
        TTAccountCodeResult result = new TTAccountCodeResult(new GSDKError(code, response.message, response.code,
                response.message));
        if (response.data != null) {
            result.accountCode = response.data.accountCode;
        }
        return result;
    }

    /** Whether the server asks for the captcha before it answers (-30001, -30002). */
    public static boolean isSharkProcessingError(AccountCodeResponse response) {
        // A null response counts as no captcha request.
        return response != null && (response.code == -30001 || response.code == -30002);
    }
}

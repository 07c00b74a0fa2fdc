/*
 * Gson fills these public fields from the server's JSON by their SerializedName keys. A missing
 * data object leaves data null, which both toString and AccountCodeResultConverter check before
 * they read the account code.
 */
package gsdk.library.tt_sdk_account_impl;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to an account code call (sdk/account/account_code/...): code (0 success;
 * -30001 and -30002 ask for the captcha first), message, and the user's account code.
 */
public class AccountCodeResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("account_code")
        public String accountCode;
        @SerializedName("has_pwd")
        public boolean hasPassword;
        /**
         * If user_id is absent, Gson leaves this at 0.
         */
        @SerializedName("user_id")
        public long userId;
    }

    @Override
    public String toString() {
        return "AccountCodeResponse{code=" + code + ", message='" + message + "', accountCode="
                + (data == null ? null : data.accountCode) + "}";
    }
}

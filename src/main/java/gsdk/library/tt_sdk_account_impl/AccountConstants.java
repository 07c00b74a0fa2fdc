/*
 * Holds string constants for the login flow: a callback key and a name.
 */
package gsdk.library.tt_sdk_account_impl;

public class AccountConstants {
    public interface LoginConstants {
        String KEY_CB_AGREE_PROTOCOL = "key_cb_agree_protocol";
        String NAME = "Login";
    }
}

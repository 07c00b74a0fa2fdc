/*
 * Holds no state and cannot be created. getInstance only forwards, so state changed through either
 * name is shared.
 */
package gsdk.library.tt_sdk_account_impl;

/**
 * The name under which the authorisation, account-code and mailbox flows reach AccountResponseManager (the
 * current user, its conversion from a history account, the authorisation callback): the same instance.
 */
public class AccountLoginManager2 {
    private AccountLoginManager2() {
    }

    public static AccountResponseManager getInstance() {
        return AccountResponseManager.getInstance();
    }
}

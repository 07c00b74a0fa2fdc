package gsdk.library.tt_sdk_account_impl;

/**
 * Storage constants
 */
public class AccountKeys {

    /**
     * Key of the currently logged-in account
     */
    public static String CURRENT_ACCOUNT = "current_account";

}

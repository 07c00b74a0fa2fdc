package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to the account info of the signed-in user, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class AccountInfo {
}

package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to a one-tap login, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class QuickLoginInfo {
}

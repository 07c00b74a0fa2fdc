package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to a password change, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class ChangePasswordInfo {
}

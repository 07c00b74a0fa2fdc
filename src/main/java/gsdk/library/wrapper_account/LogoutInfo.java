package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to a logout, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class LogoutInfo {
}

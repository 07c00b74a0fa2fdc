package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to a change of the bound mobile number, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class ChangeMobileInfo {
}

package gsdk.library.wrapper_account;

/**
 * The data of a passport answer to an SMS code sent, carried by NetworkErrorHelper (the
 * type names the request; none of its callers reads a field).
 */
public class SmsCodeInfo {
}

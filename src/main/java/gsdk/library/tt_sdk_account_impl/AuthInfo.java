/*
 * Plain holder for an auth way code, a profile key and a verified ticket string.
 */
package gsdk.library.tt_sdk_account_impl;

public class AuthInfo {
    public int authWay;
    public String profileKey;
    public String verifiedTicket;
}

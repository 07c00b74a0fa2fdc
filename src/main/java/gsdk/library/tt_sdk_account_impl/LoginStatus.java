/*
 * The three outcomes of a login attempt: success, failure or cancellation.
 */
package gsdk.library.tt_sdk_account_impl;

public enum LoginStatus {
    SUCCESS, FAILED, CANCEL
}

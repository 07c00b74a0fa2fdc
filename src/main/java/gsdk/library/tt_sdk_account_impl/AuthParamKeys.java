/*
 * Constant key names for auth parameters, shared by implementing or referencing classes.
 */
package gsdk.library.tt_sdk_account_impl;

public interface AuthParamKeys {
    String EMAIL = "email";
    String CODE = "code";
    String TOKEN = "token";
    String SOURCE = "source";
}

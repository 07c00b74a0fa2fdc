/*
 * Holder pairing a LoginStatus with an android.service.autofill.UserData; both fields are public
 * and mutable.
 */
package gsdk.library.tt_sdk_account_impl;

import android.service.autofill.UserData;

public class LoginResult2 {
    public LoginStatus loginStatus;
    public UserData userData;

    public LoginResult2(LoginStatus loginStatus, UserData userData) {
        this.loginStatus = loginStatus;
        this.userData = userData;
    }
}

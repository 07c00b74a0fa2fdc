/*
 * One-tap login outcome; mUserInfo holds the passport user when it succeeds.
 */
package gsdk.library.wrapper_account;

/** The result of a one-tap login: the passport user on success. */
public class LoginResult2 extends BaseResult {
    public UserInfo mUserInfo;

    public LoginResult2(boolean success, int api) {
        super(success, api);
    }
}

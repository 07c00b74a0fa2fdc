/*
 * Quick-login outcome callback: a LoginResult2 on success, an AuthError on failure.
 */
package gsdk.library.wrapper_account;

public interface QuickLoginCallback extends AuthCallback {
    void onLoginSuccess(LoginResult2 loginResult);
    void onLoginError(AuthError error);
}

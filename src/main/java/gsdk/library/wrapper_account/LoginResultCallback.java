/*
 * Login outcome callback where both success and failure deliver a BindResult.
 */
package gsdk.library.wrapper_account;

public interface LoginResultCallback extends AuthCallback {
    void onLoginSuccess(BindResult bindResult);
    void onLoginError(BindResult result);
}

/*
 * Force-bind outcome callback: bind info on success, AuthError on failure.
 */
package gsdk.library.wrapper_account;

public interface BindCallback2 extends AuthCallback {
    void onBindSuccess(NetworkErrorHelper<MobileBindInfo> bindResult);
    void onBindError(AuthError error);
}

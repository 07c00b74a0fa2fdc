/*
 * Mobile-bind outcome callback: the BindInfo wrapper on success, an AuthError on failure.
 */
package gsdk.library.wrapper_account;

public interface MobileBindCallback extends EventCallback {
    void onBindSuccess(NetworkErrorHelper<BindInfo> bindResult);
    void onBindError(AuthError error);
}

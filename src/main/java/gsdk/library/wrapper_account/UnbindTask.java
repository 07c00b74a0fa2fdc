/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<UnbindInfo> and UnbindInfo.
 */
package gsdk.library.wrapper_account;

public abstract class UnbindTask extends ApiTask<NetworkErrorHelper<UnbindInfo>, UnbindInfo> {
}

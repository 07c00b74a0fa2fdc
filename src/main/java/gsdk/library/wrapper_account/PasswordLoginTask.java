/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<PasswordLoginInfo> and PasswordLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class PasswordLoginTask extends ApiTask<NetworkErrorHelper<PasswordLoginInfo>, PasswordLoginInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<ChangePasswordInfo> and ChangePasswordInfo.
 */
package gsdk.library.wrapper_account;

public abstract class ChangePasswordTask extends ApiTask<NetworkErrorHelper<ChangePasswordInfo>, ChangePasswordInfo> {
}

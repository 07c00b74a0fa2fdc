/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<ResetPasswordInfo> and ResetPasswordInfo.
 */
package gsdk.library.wrapper_account;

public abstract class ResetPasswordTask extends ApiTask<NetworkErrorHelper<ResetPasswordInfo>, ResetPasswordInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<VerifyInfo> and VerifyInfo.
 */
package gsdk.library.wrapper_account;

public abstract class VerifyTask extends ApiTask<NetworkErrorHelper<VerifyInfo>, VerifyInfo> {
}

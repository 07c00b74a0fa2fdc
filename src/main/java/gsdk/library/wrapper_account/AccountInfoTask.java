/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<AccountInfo> and AccountInfo.
 */
package gsdk.library.wrapper_account;

public abstract class AccountInfoTask extends ApiTask<NetworkErrorHelper<AccountInfo>, AccountInfo> {
}

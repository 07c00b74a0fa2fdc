/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<QuickLoginInfo> and QuickLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class QuickLoginTask extends ApiTask<NetworkErrorHelper<QuickLoginInfo>, QuickLoginInfo> {
}

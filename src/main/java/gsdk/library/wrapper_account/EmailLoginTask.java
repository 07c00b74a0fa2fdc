/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<EmailLoginInfo> and EmailLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class EmailLoginTask extends ApiTask<NetworkErrorHelper<EmailLoginInfo>, EmailLoginInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<EmailCodeInfo> and EmailCodeInfo.
 */
package gsdk.library.wrapper_account;

public abstract class SendEmailCodeTask extends ApiTask<NetworkErrorHelper<EmailCodeInfo>, EmailCodeInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<EmailRegisterInfo> and EmailRegisterInfo.
 */
package gsdk.library.wrapper_account;

public abstract class EmailRegisterTask extends ApiTask<NetworkErrorHelper<EmailRegisterInfo>, EmailRegisterInfo> {
}

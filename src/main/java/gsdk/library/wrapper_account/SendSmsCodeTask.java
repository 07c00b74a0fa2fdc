/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<SmsCodeInfo> and SmsCodeInfo.
 */
package gsdk.library.wrapper_account;

public abstract class SendSmsCodeTask extends ApiTask<NetworkErrorHelper<SmsCodeInfo>, SmsCodeInfo> {
}

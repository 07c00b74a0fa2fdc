/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<SmsLoginInfo> and SmsLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class SmsLoginTask extends ApiTask<NetworkErrorHelper<SmsLoginInfo>, SmsLoginInfo> {
}

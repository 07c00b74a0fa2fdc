/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<CaptchaInfo> and CaptchaInfo.
 */
package gsdk.library.wrapper_account;

public abstract class CaptchaTask extends ApiTask<NetworkErrorHelper<CaptchaInfo>, CaptchaInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<ThirdPartyLoginInfo> and
 * ThirdPartyLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class ThirdPartyLoginTask extends ApiTask<NetworkErrorHelper<ThirdPartyLoginInfo>, ThirdPartyLoginInfo> {
}

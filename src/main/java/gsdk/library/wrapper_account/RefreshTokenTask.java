/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<TokenInfo> and TokenInfo.
 */
package gsdk.library.wrapper_account;

public abstract class RefreshTokenTask extends ApiTask<NetworkErrorHelper<TokenInfo>, TokenInfo> {
}

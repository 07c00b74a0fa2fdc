/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<BindInfo> and BindInfo.
 */
package gsdk.library.wrapper_account;

public abstract class BindTask extends ApiTask<NetworkErrorHelper<BindInfo>, BindInfo> {
}

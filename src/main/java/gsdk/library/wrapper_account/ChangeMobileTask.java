/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<ChangeMobileInfo> and ChangeMobileInfo.
 */
package gsdk.library.wrapper_account;

public abstract class ChangeMobileTask extends ApiTask<NetworkErrorHelper<ChangeMobileInfo>, ChangeMobileInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<CheckCodeInfo> and CheckCodeInfo.
 */
package gsdk.library.wrapper_account;

public abstract class CheckCodeTask extends ApiTask<NetworkErrorHelper<CheckCodeInfo>, CheckCodeInfo> {
}

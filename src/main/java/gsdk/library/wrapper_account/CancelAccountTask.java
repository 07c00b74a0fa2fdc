/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<CancelAccountInfo> and CancelAccountInfo.
 */
package gsdk.library.wrapper_account;

public abstract class CancelAccountTask extends ApiTask<NetworkErrorHelper<CancelAccountInfo>, CancelAccountInfo> {
}

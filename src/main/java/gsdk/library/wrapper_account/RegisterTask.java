/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<RegisterInfo> and RegisterInfo.
 */
package gsdk.library.wrapper_account;

public abstract class RegisterTask extends ApiTask<NetworkErrorHelper<RegisterInfo>, RegisterInfo> {
}

/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<LogoutInfo> and LogoutInfo.
 */
package gsdk.library.wrapper_account;

public abstract class LogoutTask extends ApiTask<NetworkErrorHelper<LogoutInfo>, LogoutInfo> {
}

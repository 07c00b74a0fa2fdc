/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<UserInfo> and UserInfo.
 */
package gsdk.library.wrapper_account;

public abstract class UserInfoTask extends ApiTask<NetworkErrorHelper<UserInfo>, UserInfo> {
}

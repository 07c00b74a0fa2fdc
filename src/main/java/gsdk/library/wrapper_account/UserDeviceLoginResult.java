/*
 * Pairs BaseResult's success flag and api code with the user; userInfo is null until assigned.
 */
package gsdk.library.wrapper_account;

/** The result of a device login: the passport user on success. */
public class UserDeviceLoginResult extends BaseResult {
    public UserInfo userInfo;

    public UserDeviceLoginResult(boolean success, int api) {
        super(success, api);
    }
}

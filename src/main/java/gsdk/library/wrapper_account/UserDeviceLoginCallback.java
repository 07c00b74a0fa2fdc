package gsdk.library.wrapper_account;

/** The callback of a device login (UserDeviceLoginTask). */
public abstract class UserDeviceLoginCallback extends SingleResultTask<UserDeviceLoginResult> {
}

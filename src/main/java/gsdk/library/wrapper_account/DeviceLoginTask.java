/*
 * Fixes ApiTask's type arguments to NetworkErrorHelper<DeviceLoginInfo> and DeviceLoginInfo.
 */
package gsdk.library.wrapper_account;

public abstract class DeviceLoginTask extends ApiTask<NetworkErrorHelper<DeviceLoginInfo>, DeviceLoginInfo> {
}

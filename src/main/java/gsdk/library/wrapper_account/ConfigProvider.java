/*
 * Supplies identity values of the app, user and device plus a worker looper; SettingsCenter calls
 * getRegion to choose which stored settings entry applies.
 */
package gsdk.library.wrapper_account;

import android.os.Looper;

/** What the captcha settings (SettingsCenter) read of the app, the user and the device, and the looper they work on. */
public interface ConfigProvider {
    String getUserId();

    String getAppId();

    String getInstallId();

    String getDeviceId();

    String getLang();

    String getAppName();

    String getAppVersion();

    String getSDKVersion();

    String getChannel();

    String getRegion();

    Looper getWorkerLooper();
}

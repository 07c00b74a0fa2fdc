package gsdk.library.wrapper_push;

import android.content.Context;

/**
 * Host app identity returned by PushService.getAppInfo(); version code and update version code are
 * separate values.
 */
public interface AppInfo {
    /**
     * @return a context object
     */
    Context getContext();

    /**
     * @return app name
     */
    String getAppName();

    /**
     * @return version code
     */
    int getVersionCode();

    /**
     * @return channel string
     */
    String getChannel();

    /**
     * @return device id
     */
    String getDeviceId();

    /**
     * @return SDK version
     */
    int getSdkVersion();


    /**
     * @return update version code
     */
    int getUpdateVersionCode();
}

/*
 * The host implements this interface to supply its context, names, versions, channel, app id,
 * session, user and region. The event log and device registration read these values when they need
 * them.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * The host app's identity for the event log and device registration: names, versions, channel and
 * app id. Session, user and region may be null when the host does not know them.
 */
public interface AppConfigSource {
    Context getContext();

    String getAppName();

    String getSdkAppName();

    String getAppVersionName();

    String getDeviceId();

    String getChannelName();

    String getChannelValue();

    int getAppVersionCode();

    String getAbVersion();

    int getUpdateVersionCode();

    int getVersionCode();

    String getVersionName();

    int getAppId();

    String getSessionId();

    long getStartTime();

    String getUserId();

    String getUserName();

    String getRegion();
}

/*
 * Describes the host app and process to the monitoring library: app id, channel, region, process,
 * version codes and names, device and session ids, launch time, Context, and optional JSON header
 * and custom data.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface ApmConfig {
    String getRegion();

    int getAid();

    String getChannel();

    String getProcessName();

    int getUpdateVersionCode();

    String getManifestVersion();

    int getVersionCode();

    Context getContext();

    JSONObject getHeaderInfo();

    long getLaunchTime();

    String getDeviceId();

    String getSessionId();

    JSONObject getCustomInfo();

    Map<String, String> getCustomParams();

    String getVersionName();
    int getSdkVersionCode();
}

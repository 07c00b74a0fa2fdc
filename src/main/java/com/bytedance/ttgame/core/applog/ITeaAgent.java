/*
 * Interface through which the core reaches the event log's device ids, common request parameters
 * and configuration, so the core compiles against this contract alone. The implementation reaches
 * the core through BaseAppLogContextHolder.init.
 */
package com.bytedance.ttgame.core.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK core's access to the event log and device registration (ids, common parameters, settings),
 * so the core does not depend on the event log's classes.
 */
public interface ITeaAgent {
    String getServerDeviceId();

    String getInstallId();

    /** Puts the device's ids (device_id, install_id, openudid, clientudid) into the map. */
    void getSSIDs(Map<String, String> map);

    /** Waits a short while for the device id when there is none yet. */
    void tryWaitDeviceInit();

    String addCommonParams(String url, boolean isApi);

    String getPangoLinkChannel(Context context);

    void addCustomHeaders();

    void onNetConfigUpdate(JSONObject config, boolean forceFetch);

    void putCommonParams(Map<String, String> commonParams, boolean skipIfExist);

    String fetchAppLogOpenUdid();

    String getUserId();
}

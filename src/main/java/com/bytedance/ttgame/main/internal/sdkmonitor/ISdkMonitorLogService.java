/*
 * Declares the SDK monitor API. initMonitor supplies the device id, the config, an extra header
 * and the session source. Events and logs are then reported, and per-module loggers are handed
 * out.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

/**
 * The SDK's own monitor: events and logs about the SDK itself (as opposed to the game's), each
 * marked with the app, the device and the session, and the module loggers.
 */
public interface ISdkMonitorLogService extends IModuleApi {

    /** Gives the current event log session id to the monitor. */
    interface DataProvider {
        /**
         * The monitor asks for this on each report, so it can change while the session runs.
         */
        String provideSessionId();
    }

    /**
     * Starts the monitor once the device id is known. extraHeader (may be null) is added to every
     * report.
     */
    void initMonitor(Context context, String deviceId, SdkConfig sdkConfig, JSONObject extraHeader,
                     DataProvider dataProvider);

    /**
     * The marks go into extraLog; category and metric are passed on as given.
     */
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorCommonLog(String logType, JSONObject logExtr);

    /**
     * The tag is the module's tag, which each line carries next to its own.
     */
    IModuleLogger newModuleLogger(String tag);

    /** Whether the module loggers write their debug lines. */
    void setModuleLoggerDebug(boolean debug);
}

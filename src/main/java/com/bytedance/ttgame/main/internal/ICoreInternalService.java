/*
 * Declares the core contract that IMainInternalService's calls are forwarded to. It exposes
 * context and ids, the config, event log and monitor calls, executors and network set-up. It has
 * no emulator check, language, web view or permission methods, and only reads the debug flag.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * The core of the SDK as a service: the app context, the ids from the event log, the parsed config,
 * the event log and the monitor, the executors and the network set-up. IMainInternalService
 * forwards most of its calls here.
 */
public interface ICoreInternalService extends IModuleApi {

    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getApplogSession();

    void sendLog(String event, JSONObject eventParams);

    /**
     * Same event send as the two-argument form, with the caller choosing whether the SDK's prefix
     * is added.
     */
    void sendLog(boolean addPrefix, String event, JSONObject eventParams);

    void monitorCommonLog(String event, JSONObject params);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    /**
     * monitorSLA and monitorApiError take the same fields: duration, send time, URL, IP, trace
     * code, status and extra JSON.
     */
    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode,
                    int status, JSONObject extJson);

    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode,
                         int status, JSONObject extJson);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtr);

    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr);

    String getEnv();

    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    /**
     * The interface sets no range for type; which executor each value selects is up to the
     * implementation.
     */
    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    int getMemoryLevel();

    /**
     * netHook is typed Object, so any hook compiles; what it must be is decided by the
     * implementation.
     */
    void initNet(Context app, Object netHook);

    boolean isDebug();

    void sendItfStatistics(String interfaceName, Map<String, Object> params);
}

/*
 * Declares the SDK-wide service that modules fetch from the registry. It repeats
 * ICoreInternalService's methods and adds the emulator check, alog lines, language handling,
 * AgentWeb helpers, the debug switch and runtime permission handling. The emulator answer arrives
 * through ICallback as an EmulatorResult carrying the verdict and any error.
 */
package com.bytedance.ttgame.main.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The SDK's main internal service, which the modules use for what the whole SDK shares: the app
 * context, the device and install ids, the parsed config, the event log and the monitor, the
 * executors, the language, web view settings and runtime permissions. MainInternalService
 * implements it, mostly by forwarding to ICoreInternalService.
 */
public interface IMainInternalService extends IModuleApi {

    /** Levels of alog, the SDK's own log. */
    enum LogLevel {
        /**
         * These five levels are the only ones alog accepts.
         */
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    Context getAppContext();

    /** The device id given by the device register; null or empty until it has answered. */
    String getDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);

    /** Asks the server whether this device is an emulator; a stored earlier answer is the fallback. */
    void isEmulator(ICallback<EmulatorResult> callback);

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getApplogSession();

    /** Sends an event to the event log, its name prefixed as the SDK's events are. */
    void sendLog(String event, JSONObject eventParams);

    /** Sends an event to the event log; addPrefix tells whether the SDK's event prefix is added. */
    void sendLog(boolean addPrefix, String event, JSONObject eventParams);

    void monitorCommonLog(String event, JSONObject params);

    /** A logger of the SDK's own log (alog) whose lines carry the module's tag. */
    IModuleLogger getLogUtil(String tag);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode,
                    int status, JSONObject extJson);

    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode,
                         int status, JSONObject extJson);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtr);

    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr);

    String getEnv();

    /**
     * Writes one line to alog at the given level under tag.
     */
    void alog(LogLevel level, String tag, String msg);

    String getCurrentLanguage();

    Context changeContextLocale(Context context);

    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    /**
     * These two return AgentWeb library types, so callers depend on that library.
     */
    IAgentWebSettings<?> generateWebSettings();

    WebViewClient newSslWebViewClient();

    Timber.DebugTree newThreadAwareDebugTree();

    /**
     * Same signature as ICoreInternalService.getExecutor; the meaning of type is set by the
     * implementation.
     */
    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    int getMemoryLevel();

    void initNet(Context app, Object netHook);

    boolean isDebug();

    /**
     * Unlike ICoreInternalService, which only reads the flag, this interface can also set it.
     */
    void setDebug(boolean enable);

    void sendItfStatistics(String interfaceName, Map<String, Object> params);

    boolean geoNameIdWhiteList();

    /**
     * permissions are Android permission names; the answer reaches reqListener, not the caller.
     */
    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener reqListener);

    /**
     * Parameters match Activity.onRequestPermissionsResult, so an activity can pass its result on
     * unchanged.
     */
    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

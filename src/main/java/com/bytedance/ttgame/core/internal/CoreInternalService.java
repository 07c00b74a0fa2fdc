/*
 * Implements the core internal service by delegation. Getters read SdkCoreData or the event log
 * agent, monitor calls build a JSON body and pass it to MonitorManager, and executors come from
 * SchedulerService or a lazily made single-thread scheduler. Its only state is that scheduler, so
 * it can exist before init; until SdkCoreData.init and the event log agent are ready, the getters
 * give null, an empty string or 0. A JSONException while a body is being built is logged as a
 * warning, and the partly filled body is still sent.
 */
package com.bytedance.ttgame.core.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder;
import com.bytedance.ttgame.core.applog.ITeaAgent;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.ss.android.common.lib.AppLogNewUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import gsdk.library.wrapper_applog.AppLogUserSetter;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * ICoreInternalService over the SDK's core: the app context and the parsed config come from
 * SdkCoreData, the device and install ids and the session from the event log, events go to the
 * event log, monitor data to MonitorManager, work to SchedulerService's executors.
 */
public class CoreInternalService implements ICoreInternalService {
    private static final String TAG = "gsdk_core";
    /** The prefix of the SDK's own events in the event log. */
    static final String EVENT_PREFIX = "mgame_";
    /**
     * Event name used by sendItfStatistics.
     */
    static final String EVENT_INTERFACE_STATISTICS = "sdk_interface_call";
    /**
     * Bytes in a gibibyte, kept as a long so that 2 * GB through 6 * GB cannot overflow int.
     */
    static final long GB = 1024L * 1024 * 1024;

    /**
     * Created on first use by getScheduledExecutor; it is volatile for the double-checked locking
     * there.
     */
    private volatile ScheduledExecutorService scheduledExecutor;

    @Override
    public Context getAppContext() {
        return SdkCoreData.appContext;
    }

    /**
     * Looked up on every call with no caching here, so the ids appear as soon as the event log
     * agent exists.
     */
    private ITeaAgent teaAgent() {
        return BaseAppLogContextHolder.getInstance().fetchTeaAgent();
    }

    @Override
    public String getDeviceId() {
        ITeaAgent agent = teaAgent();
        // Returns null rather than an empty string before the agent exists; getPangoLinkChannel
        // returns an empty string instead.
        return agent == null ? null : agent.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        ITeaAgent agent = teaAgent();
        return agent == null ? null : agent.getInstallId();
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        ITeaAgent agent = teaAgent();
        return agent == null ? "" : agent.getPangoLinkChannel(context);
    }

    @Override
    public SdkConfig getSdkConfig() {
        return SdkCoreData.getInstance().getSdkConfig();
    }

    @Override
    public Map<String, Object> getChannelConfig() {
        return SdkCoreData.getInstance().getChannelConfig();
    }

    @Override
    public String getApplogSession() {
        // Read from AppLogUserSetter directly, so it does not depend on the agent being present.
        return AppLogUserSetter.getSessionId();
    }

    @Override
    public void sendLog(String event, JSONObject eventParams) {
        // The short form always prefixes: sendLog("login", p) sends mgame_login.
        sendLog(true, event, eventParams);
    }

    @Override
    public void sendLog(boolean addPrefix, String event, JSONObject eventParams) {
        // With addPrefix false, the name reaches the event log unchanged.
        AppLogNewUtils.onEventV3(addPrefix ? EVENT_PREFIX + event : event, eventParams);
    }

    @Override
    public void monitorCommonLog(String event, JSONObject params) {
        MonitorManager.INSTANCE.monitorCommonLog(event, params);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        MonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, extraLog);
    }

    /** A request's service level: its duration and outcome, as the monitor's "sla" log. */
    @Override
    public void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode,
                           int status, JSONObject extJson) {
        // SLA logs and API errors share one body layout from requestLog and differ only in the log
        // type.
        MonitorManager.INSTANCE.monitorCommonLog("sla",
                requestLog(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    /** A failed request, as the monitor's "api_error" log. */
    @Override
    public void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode,
                                int status, JSONObject extJson) {
        MonitorManager.INSTANCE.monitorCommonLog("api_error",
                requestLog(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson));
    }

    @Override
    public void monitorStatusRate(String serviceName, int status, JSONObject logExtr) {
        // The status becomes the category and the metric is left null; monitorDuration is the
        // mirror case, with only a metric.
        JSONObject category = new JSONObject();
        try {
            category.put("status", status);
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        MonitorManager.INSTANCE.monitorEvent(serviceName, category, null, logExtr);
    }

    @Override
    public void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr) {
        MonitorManager.INSTANCE.monitorEvent(serviceName, null, duration, logExtr);
    }

    /** "boe" or "sandbox" while that test environment is switched on, "online" otherwise. */
    @Override
    public String getEnv() {
        Context context = getAppContext();
        SdkConfig config = getSdkConfig();
        // The condition groups as (preference on) or (config boe), so the preference alone selects
        // boe even when config.json leaves it off, and boe wins over sandbox. Example: boe false,
        // sandbox true and boe_flag_open true give boe.
        if (context != null
                && context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                .getBoolean("boe_flag_open", false)
                || config != null && config.mIsBoe) {
            return "boe";
        }
        if (config != null && config.mIsSandBox) {
            return "sandbox";
        }
        return "online";
    }

    /** Puts the stored location and the user again into the event log's custom headers. */
    @Override
    public void appLogUpdateCustomHeaders() {
        // The location comes from four stored preferences; without a context this step is skipped,
        // but the agent still adds its headers again.
        Context context = getAppContext();
        if (context != null) {
            ApplogUtils.updateCustomHeadersLocation(
                    SpUtil.getSharedPreferences("location_country", context),
                    SpUtil.getSharedPreferences("location_province", context),
                    SpUtil.getSharedPreferences("location_city", context),
                    SpUtil.getSharedPreferences("location_country_code", context));
        }
        ITeaAgent agent = teaAgent();
        if (agent != null) {
            agent.addCustomHeaders();
        }
    }

    @Override
    public Bundle appLogGetCustomHeaders() {
        return ApplogUtils.getCustomHeaders();
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        // Double-checked locking: the outer check keeps later calls free of the lock, and the
        // inner one stops two first callers from each making a pool.
        if (scheduledExecutor == null) {
            synchronized (this) {
                if (scheduledExecutor == null) {
                    // One core thread runs the scheduled tasks one at a time, and because it is a
                    // daemon thread it does not keep the process alive.
                    scheduledExecutor = new ScheduledThreadPoolExecutor(1, r -> {
                        Thread thread = new Thread(r, "gsdk-scheduled");
                        thread.setDaemon(true);
                        return thread;
                    });
                }
            }
        }
        return scheduledExecutor;
    }

    /** 0 on a device with at most 2 GB of memory, 1 up to 4 GB, 2 up to 6 GB, 3 above. */
    @Override
    public int getMemoryLevel() {
        Context context = getAppContext();
        // No context or no ActivityManager gives the lowest level rather than an error.
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills totalMem with the device's total RAM in bytes.
        manager.getMemoryInfo(info);
        // The bounds are inclusive: exactly 4 GB (4294967296 bytes) gives 1, and one byte more
        // gives 2.
        if (info.totalMem <= 2 * GB) {
            return 0;
        } else if (info.totalMem <= 4 * GB) {
            return 1;
        } else if (info.totalMem <= 6 * GB) {
            return 2;
        }
        return 3;
    }

    @Override
    public void initNet(Context app, Object netHook) {
        CoreModuleIniter.INSTANCE.initNet(app);
    }

    @Override
    public boolean isDebug() {
        return SdkCoreData.getInstance().isDebug();
    }

    /** Counts a call of one of the SDK's interfaces in the event log, with the call's parameters. */
    @Override
    public void sendItfStatistics(String interfaceName, Map<String, Object> params) {
        // interface_name is put first, so a params entry with the same key overwrites it. A null
        // key or a non-finite number throws, which ends the loop, but the fields put so far are
        // still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("interface_name", interfaceName);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        // Always prefixed, so this goes out as mgame_sdk_interface_call.
        sendLog(true, EVENT_INTERFACE_STATISTICS, json);
    }

    /**
     * Shared body of the sla and api_error logs. Putting a null value removes the key in org.json,
     * so a null url, ip or traceCode leaves that key out, and a null ext is skipped.
     */
    private static JSONObject requestLog(long duration, long sendTime, String url, String ip, String traceCode,
                                         int status, JSONObject ext) {
        JSONObject log = new JSONObject();
        try {
            log.put("duration", duration);
            log.put("timestamp", sendTime);
            log.put("url", url);
            log.put("ip", ip);
            log.put("trace_code", traceCode);
            log.put("status", status);
            if (ext != null) {
                log.put("extra", ext);
            }
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        return log;
    }
}

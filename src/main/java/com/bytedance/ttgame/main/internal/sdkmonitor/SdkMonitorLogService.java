/*
 * Forwards monitor events and logs to MonitorManager. Each extra object is first copied, then
 * marked with the app id, the device id, the session id and the extra header from initMonitor. A
 * key the caller already set is never overwritten. Module loggers and their debug switch go
 * straight to ModuleLogger.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * ISdkMonitorLogService over the monitor (MonitorManager). Each event and log is marked with the
 * app id, the device id and the event log session, and with the extra header given to initMonitor,
 * before it goes to the monitor; the caller's objects are left as they are. Before initMonitor the
 * marks that are not known yet are left out.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {
    private static final String TAG = "gsdk_sdk_monitor";

    /**
     * These fields are volatile because initMonitor and the reports may run on different threads.
     * Each field is written separately, so a report racing initMonitor may carry some marks and
     * not others.
     */
    private volatile String appId;
    private volatile String deviceId;
    private volatile JSONObject extraHeader;
    private volatile DataProvider dataProvider;

    @Override
    public void initMonitor(Context context, String deviceId, SdkConfig sdkConfig, JSONObject extraHeader,
                            DataProvider dataProvider) {
        // A null config leaves app_id out of every report.
        this.appId = sdkConfig == null ? null : sdkConfig.appId;
        this.deviceId = deviceId;
        this.extraHeader = extraHeader;
        this.dataProvider = dataProvider;
        // The ids are logged at debug level, so a ReleaseTree drops this line.
        Timber.tag(TAG).d("sdk monitor started, app id %s, device id %s", appId, deviceId);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        // mark always returns a new object, even for a null extraLog, so the caller's object is
        // never changed.
        MonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, mark(extraLog));
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject logExtr) {
        MonitorManager.INSTANCE.monitorCommonLog(logType, mark(logExtr));
    }

    @Override
    public IModuleLogger newModuleLogger(String tag) {
        return new ModuleLogger(tag);
    }

    @Override
    public void setModuleLoggerDebug(boolean debug) {
        ModuleLogger.setDebug(debug);
    }

    /** A copy of extra with the marks added; keys extra has already are kept. */
    private JSONObject mark(JSONObject extra) {
        // The order of precedence is the caller's keys, then the extra header's keys, then app_id,
        // device_id and session_id. For example, an extra of {"device_id":"x"} keeps "x".
        JSONObject marked = new JSONObject();
        try {
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    marked.put(key, extra.opt(key));
                }
            }
            // The volatile field is read once, so one report uses one header even if initMonitor
            // runs meanwhile.
            JSONObject header = extraHeader;
            if (header != null) {
                for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!marked.has(key)) {
                        marked.put(key, header.opt(key));
                    }
                }
            }
            putIfAbsent(marked, "app_id", appId);
            putIfAbsent(marked, "device_id", deviceId);
            DataProvider provider = dataProvider;
            if (provider != null) {
                // The session id is asked for on every report, so it follows session changes; a
                // null session id is left out.
                putIfAbsent(marked, "session_id", provider.provideSessionId());
            }
        } catch (JSONException e) {
            // On a JSONException, the copy is returned with only the marks added before the
            // failure.
            Timber.tag(TAG).w(e, "cannot mark monitor data");
        }
        return marked;
    }

    private static void putIfAbsent(JSONObject json, String key, String value) throws JSONException {
        // Null values are skipped, and keys already in the object win.
        if (value != null && !json.has(key)) {
            json.put(key, value);
        }
    }
}

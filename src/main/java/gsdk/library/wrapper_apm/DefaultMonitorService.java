/*
 * Turns service events and common logs into MonitorLog records and hands them to MonitorDispatcher
 * later, on another thread.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * Makes a MonitorLog of each call and posts it to MonitorDispatcher from the light-weight
 * executor, so that it comes after the hub's start-up task, which adds the report handler.
 */
public class DefaultMonitorService implements MonitorService {

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        post(MonitorLog.serviceEvent(serviceName, category, metric, extraLog));
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject logExtr) {
        post(MonitorLog.commonLog(logType, logExtr));
    }

    private static void post(final MonitorLog log) {
        // The record, with its copied JSON, is already built on the caller's thread, so only
        // MonitorDispatcher.post waits for the light-weight executor.
        ApmThreadPools.getExecutor(ApmThreadType.LIGHT_WEIGHT).post(TaskDispatcher.create("apm-monitor",
                () -> MonitorDispatcher.post(log)));
    }
}

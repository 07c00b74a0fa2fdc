/*
 * Contract for taking in service events and common logs as JSON; DefaultMonitorService builds
 * MonitorLog records from them.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * The hub's entry for service events and common logs; ApmMonitor hands them to it once the hub
 * runs.
 */
public interface MonitorService {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorCommonLog(String logType, JSONObject logExtr);
}

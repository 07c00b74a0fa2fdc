/*
 * Declares the monitoring calls: scene logs keyed by playId and playKey, cost timing keyed by
 * serviceName and cmd, success and failure rate reports, a memory usage log, and device queries
 * that return the CPU model, the GPU model and the RAM size as an int.
 */
package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;

import java.util.Map;

@InternalApi
public interface IGPMService extends IModuleApi  {

    void logSceneStart(String playId, String playKey, Map<String, Object> extraData);

    void logSceneEnd(String playId, String playKey);

    void logSceneEnd(String playId, String playKey, boolean isNormal);

    void logSceneInfo(String playId, String playKey, String infoKey, int malTag);

    void logSceneInfo(String playId, String playKey, String infoKey, String malTag);

    void monitorCostStart(String serviceName, String cmd, String requestId, Map<String, Object>  dimensions);

    /**
     * Takes the same serviceName, cmd and requestId as monitorCostStart, which lets a caller match
     * an end to its start; monitorCost instead takes a duration the caller has already measured.
     */
    void monitorCostEnd(String serviceName, String cmd, String requestId, Map<String, Object>  dimensions);

    void monitorCost(String serviceName, String cmd, long duration, Map<String, Object> dimensions);

    void monitorCostStage(String serviceName, String cmd, String stage);

    void monitorRateSuccess(String serviceName, String name, Map<String, Object> dimensions);

    void monitorRateFailed(String serviceName, String name, Map<String, Object> dimensions);

    void monitorReport(String serviceName, String name, Map<String, Object> dimensions);

    void logMemoryUsage();

    String getCPUModel();

    String getGPUModel();

    int getRAMSize();
}

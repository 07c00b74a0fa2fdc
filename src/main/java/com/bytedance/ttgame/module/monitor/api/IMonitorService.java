/*
 * A module API with one call that takes nothing and returns nothing, so callers cannot learn
 * through it whether tracing began.
 */
package com.bytedance.ttgame.module.monitor.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The performance monitor module. startTrace starts tracing the app's launch; init calls it when
 * the config's open_launch_trace is on.
 */
public interface IMonitorService extends IModuleApi {
    void startTrace();
}

/*
 * Lists string identifiers for lag, frame-drop, memory-object, CPU and battery traces.
 * dropFrameStack, memoryObjectMonitor and cpuTrace hold the same strings as the like-named
 * MonitorCategories constants.
 */
package gsdk.library.wrapper_apm;

/**
 * 追踪类型枚举常量接口
 * <p>
 * 定义卡顿、掉帧、内存对象及 CPU/电量追踪类型标识
 */
public interface LagTraceTypes {
    String lag = "lag";
    String seriousLag = "serious_lag";
    String lagDropFrame = "lag_drop_frame";
    String dropFrameStack = "drop_frame_stack";
    String memoryObjectMonitor = "memory_object_monitor";
    String cpuTrace = "cpu_trace";
    String batteryTrace = "battery_trace";
}

/*
 * Names the category strings that group monitor records, from general logs and service or
 * performance monitors to UI actions and tracing.
 */
package gsdk.library.wrapper_apm;

/**
 * 监控分类常量接口
 * <p>
 * 定义各场景下的监控分类标识
 */
public interface MonitorCategories {
    String commonLog = "common_log";
    String serviceMonitor = "service_monitor";
    String performanceMonitor = "performance_monitor";
    String uiAction = "ui_action";

    /**
     * All six values equal strings in other interfaces: the first three match EventTypes, and the
     * last three match LagTraceTypes.
     */
    String blockMonitor = "block_monitor";
    String seriousBlockMonitor = "serious_block_monitor";
    String catonMonitor = "caton_monitor";
    String dropFrameStack = "drop_frame_stack";
    String memoryObjectMonitor = "memory_object_monitor";
    String cpuTrace = "cpu_trace";

    /**
     * The plain and batch tracing categories differ only by the batch_ prefix.
     */
    String tracing = "tracing";
    String batchTracing = "batch_tracing";
}

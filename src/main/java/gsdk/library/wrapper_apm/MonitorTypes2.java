/*
 * Lists log type names as string constants shared across monitors; interface fields are implicitly
 * public, static and final, so any class can read them without implementing the interface.
 */
package gsdk.library.wrapper_apm;

public interface MonitorTypes2 {

    String COMMON_LOG = "common_log";
    String SERVICE_MONITOR = "service_monitor";

    String PERFORMANCE_MONITOR = "performance_monitor";

    String UI_ACTION = "ui_action";
    String BLOCK_MONITOR = "block_monitor";

    String SERIOUS_BLOCK_MONITOR = "serious_block_monitor";
    String CATON_MONITOR = "caton_monitor";
    String DROP_FRAME_STACK = "drop_frame_stack";

    String MEMORY_OBJECT_MONITOR = "memory_object_monitor";
    String CPU_TRACE = "cpu_trace";
    String TRACING = "tracing";
    String BATCH_TRACING = "batch_tracing";
}

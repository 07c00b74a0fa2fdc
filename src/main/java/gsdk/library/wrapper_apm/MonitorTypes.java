/*
 * Names the core metric types as strings, grouped by system metrics, app and page metrics, network
 * requests and logs, and engine error codes. Every value is a plain lower-case word or snake_case
 * phrase, except the last group.
 */
package gsdk.library.wrapper_apm;

/**
 * 监控核心指标类型枚举 API
 */
public interface MonitorTypes {
    // 系统与性能指标
    String disk        = "disk";
    String memory      = "memory";
    String cpu         = "cpu";
    String fps         = "fps";
    String traffic     = "traffic";
    /**
     * trafficWarn and smartTraffic are separate types from traffic and need their own handling.
     */
    String trafficWarn = "traffic_warn";
    String battery     = "battery";
    String temperature = "temperature";

    // 应用与页面
    String smartTraffic = "smart_traffic";
    String start        = "start";
    String pageLoad     = "page_load";
    String imageMonitor = "image_monitor";

    // 网络请求与日志
    String apiError   = "api_error";
    String debugLog   = "debug_log";
    String apiAll     = "api_all";
    /**
     * The _v2 variants are distinct strings, so a check for apiError does not match apiErrorV2.
     */
    String apiErrorV2 = "api_error_v2";
    String apiAllV2   = "api_all_v2";

    // 链路与引擎错误
    String injectTracelog         = "inject_tracelog";
    /**
     * The two cronet keys differ only by the internal_ segment.
     */
    String cronetInternalErrorCode = "cronet_internal_error_code";
    String cronetErrorCode         = "cronet_error_code";

    // 魔数标识
    String value11     = "11";
    /**
     * Numeric-looking values are kept as strings, so comparisons must use string equality.
     */
    String errorValue  = "-999";
    String others      = "others";
}

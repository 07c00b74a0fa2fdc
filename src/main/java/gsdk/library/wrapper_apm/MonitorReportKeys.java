/*
 * Collects the string keys placed in monitor report payloads. They cover session and verification
 * data, crash and block details, stack captures, log levels, and device, app and network
 * attributes. Several constants share one string value, so two differently named keys can write to
 * the same payload field.
 */
package gsdk.library.wrapper_apm;

/**
 * 监控上报参数 Key 常量接口
 */
public interface MonitorReportKeys {
    /**
     * Session, rule-hit and process-state keys; these come first in a report.
     */
    String sid = "sid";
    String verifyInfo = "verify_info";
    String hitRules = "hit_rules";
    String debugValues = "debug_values";
    String processName = "process_name";
    String isMainProcess = "is_main_process";
    String isFront = "is_front";
    String startTime = "start_time";
    String endTime = "end_time";
    String category = "category";
    String metric = "metric";
    String region = "region";
    /**
     * Crash and trace-position keys; the belong_* keys tie a record to a frame, a poll cycle or a
     * dump.
     */
    String crashTime = "crash_time";
    String crashSection = "crash_section";
    String traceType = "trace_type";
    String belongFrame = "belong_frame";
    String belongPollOnce = "belong_poll_once";
    String belongDump = "belong_dump";
    String ignoreStack = "ignore_stack";
    /**
     * sbuuid and buuid are used as they stand. before_anr and the block_* keys that follow
     * describe a blocked main loop.
     */
    String seriousStackCoincide = "serious_stack_coincide";
    String sbuuid = "sbuuid";
    String buuid = "buuid";
    String beforeAnr = "before_anr";
    String blockInput = "block_input";
    String blockFrame = "block_frame";
    String blockStackType = "block_stack_type";
    String aid = "aid";
    String sessionId = "session_id";
    String service = "service";
    String status = "status";
    String scene = "scene";
    String data = "data";
    String type = "type";
    String cache = "cache";
    /**
     * Holds the same string as scene, so either constant addresses one field.
     */
    String sceneTag = "scene";
    String isFirst = "is_first";
    String isMain = "is_main";
    String startMode = "start_mode";
    String sdkReportMode = "sdk_report_mode";
    String seqNo = "seq_no";
    /**
     * Holds the same string as processName.
     */
    String processLabel = "process_name";
    /**
     * Unlike the other keys, these two use hyphens instead of underscores, so lookups must match
     * that spelling exactly.
     */
    String storeDbNumber = "store-db-number";
    String sendDbNumber = "send-db-number";
    String lastScene = "last_scene";
    String dropTimeRate = "drop_time_rate";
    String refreshRate = "refresh_rate";
    String deviceMaxRefreshRate = "device_max_refresh_rate";
    String refreshRateRestricted = "refresh_rate_restricted";
    String spCpuModel = "sp_cpu_model";
    String spCpuCoreNum = "sp_cpu_core_num";
    String spFsType = "sp_fs_type";
    String spFsCheckTime = "sp_fs_check_time";
    String spMallocImpl = "sp_malloc_impl";
    /**
     * Block detail keys pair with blockDuration; memory, CPU and error info are separate fields.
     */
    String blockDuration = "block_duration";
    String blockLooperInfo = "block_looper_info";
    String blockMessage = "block_message";
    String message = "message";
    String blockMemoryInfo = "block_memory_info";
    String blockCpuInfo = "block_cpu_info";
    String blockErrorInfo = "block_error_info";
    String withApmTrace = "with_apm_trace";
    String withEvilMethod = "with_evil_method";
    String withStackTrace = "with_stack_trace";
    String stack = "stack";
    /**
     * stack, stack1 and stack2 are three distinct fields; stackCost sits alongside them.
     */
    String stack1 = "stack1";
    String stack2 = "stack2";
    String stackCost = "stack_cost";
    String filters = "filters";
    String custom = "custom";
    String evilMethod = "evil_method";
    String profilerMonitor = "profiler_monitor";
    String fpsTracer = "fps_tracer";
    String releaseBuild = "release_build";
    /**
     * The leading underscore is part of the stored key.
     */
    String logLevel = "_log_level";
    String logType = "log_type";
    String netLogType = "net_log_type";
    String extraStatus = "extra_status";
    String extraValues = "extra_values";
    /**
     * Holds the same string as filters.
     */
    String filterNames = "filters";
    /**
     * The device and app attribute keys from here to networkTypeCode describe the reporting
     * environment.
     */
    String deviceId = "device_id";
    String reportFrom = "report_from";
    String devicePlatform = "device_platform";
    String os = "os";
    String osVersion = "os_version";
    String osApi = "os_api";
    String romVersion = "rom_version";
    String deviceModel = "device_model";
    String deviceBrand = "device_brand";
    String deviceManufacturer = "device_manufacturer";
    String versionCode = "version_code";
    String versionName = "version_name";
    String manifestVersionCode = "manifest_version_code";
    String channel = "channel";
    String appVersion = "app_version";
    String updateVersionCode = "update_version_code";
    /**
     * The field is named packageName because package is a reserved Java keyword; the key itself is
     * just package.
     */
    String packageName = "package";
    String abVersion = "ab_version";
    String monitorVersion = "monitor_version";
    String timestamp = "timestamp";
    String phoneStartupTime = "phone_startup_time";
    String value = "value";
    String send = "send";
    String front = "front";
    String networkType = "network_type";
    String networkTypeCode = "network_type_code";
}

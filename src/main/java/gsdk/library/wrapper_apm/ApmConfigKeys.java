/*
 * Gathers the string keys for APM settings, grouped by area: CPU, memory, disk, frame rate and
 * blocking, traffic, FD, battery, network, image, thread, UI, upload and logging. Fields of an
 * interface are implicitly public, static and final, and each one here is set from a literal, so
 * it is a compile-time constant that the compiler copies into every class that uses it; after a
 * value changes, every such class must be rebuilt. The interface has no methods and no state.
 * Several constants share one string, and a lookup through any of them reaches the same key.
 */
package gsdk.library.wrapper_apm;

/**
 * APM配置键名统一管理接口
 * <p>
 * 此接口集中管理APM模块的配置键名常量。
 * </p>
 * <p>
 * 注意：编译时常量不包含在此接口中，
 * 请直接使用 ApmBuildConfig 类获取这些常量。
 * </p>
 */
public interface ApmConfigKeys {

    // ==================== CPU 相关配置 ====================

    /**
     * CPU基础配置键名
     */
    String cpuName = "cpu";
    /**
     * Equal to cpuName, so both names reach the single key "cpu"; editing only one of them would
     * split it into two keys.
     */
    String cpuCategory = "cpu";
    String cpuMonitor = "cpu_monitor";

    /**
     * CPU监控参数
     */
    String backgroundTaskEnabled = "background_task_enabled";
    /**
     * Every value is a case-sensitive literal that is matched as written, so a changed string is a
     * different key from the old one.
     */
    String mainThreadCollectEnabled = "main_thread_collect_enabled";
    String maxStatUseSpeed = "max_stat_use_speed";
    String maxProcessUsage = "max_process_usage";
    String allProcessesSampleEnabled = "all_processes_sample_enabled";
    String enableCpuV2 = "enable_cpu_v2";

    /**
     * 异常及内存配置
     */
    String exceptionModule = "exception";
    /**
     * Equal to exceptionName below, and memoryModule on the next line equals memoryName, even
     * though both sit under the CPU heading.
     */
    String memoryModule = "memory";
    String enableClearMemory = "enable_clear_memory";
    String memoryObjectMonitor = "memory_object_monitor";
    String memoryReachTopCheckInterval = "memory_reachtop_check_interval";
    String reachTopMemoryRate = "reach_top_memory_rate";

    // ==================== 内存相关配置 ====================

    /**
     * 内存基础配置键名
     */
    String memoryName = "memory";
    String memMonitor = "mem_monitor";
    /**
     * Sits under the memory heading but holds "disk", the same value as diskName.
     */
    String diskModule = "disk";

    // ==================== 磁盘相关配置 ====================

    /**
     * 磁盘基础配置键名
     */
    String diskName = "disk";
    /**
     * Written in camelCase, unlike most keys here; "storageUsed" and "storage_used" would be two
     * different strings.
     */
    String storageUsed = "storageUsed";
    /**
     * The value has no disk suffix; only the string "enable_collect_apm6" counts in a lookup, not
     * the constant's name.
     */
    String enableCollectApm6Disk = "enable_collect_apm6";
    /**
     * Likewise the value is the bare "dump_switch", so another group that uses that string would
     * share this key.
     */
    String dumpSwitchDisk = "dump_switch";
    String exceptionDisk = "exception_disk";

    /**
     * 磁盘监控参数
     */
    String dumpThreshold = "dump_threshold";
    String abnormalFolderSize = "abnormal_folder_size";
    String outdatedDays = "outdated_days";
    String dumpTopCount = "dump_top_count";
    String diskCustomedPaths = "disk_customed_paths";
    String ignoredRelativePaths = "ignored_relative_paths";

    // ==================== 版本相关配置 ====================

    String minorVersion = "minor_version";

    // ==================== 异常、能耗及流畅度相关配置 ====================

    /**
     * 异常与能耗配置
     */
    String exceptionEnableUpload = "exception_enable_upload";
    /**
     * Not the same key as enableTrace, whose value puts the words the other way round
     * ("enable_trace").
     */
    String traceEnable = "trace_enable";
    String energyEnable = "energy_enable";
    String batteryEnergySampleInterval = "battery_energy_sample_interval";
    String batteryEnergyUploadInterval = "battery_energy_upload_interval";

    /**
     * 流畅度与卡顿配置
     */
    String smoothModule = "smooth";
    String blockMonitorMode = "block_monitor_mode";
    String blockThreshold = "block_threshold";
    String seriousBlockThreshold = "serious_block_threshold";
    String enableGfxMonitor = "enable_gfx_monitor";
    String blockDumpStackEnable = "block_dump_stack_enable";

    /**
     * 帧率与掉帧配置
     */
    String fpsModule = "fps";
    String fpsDrop = "fps_drop";
    String dropEnableUpload = "drop_enable_upload";
    String blockEnableUpload = "block_enable_upload";
    String seriousBlockEnableUpload = "serious_block_enable_upload";
    String slowMethodEnableUpload = "slow_method_enable_upload";
    String sceneEnableUpload = "scene_enable_upload";
    String atraceTag = "atrace_tag";
    String enableTrace = "enable_trace";
    String enableStackSampling = "enable_stack_sampling";
    /**
     * This key and the next two are three distinct strings, so a setting meant for one is not seen
     * through the others.
     */
    String dropFrameBlockThreshold = "drop_frame_block_threshold";
    String dropBlockThreshold = "drop_block_threshold";
    String dropThreshold = "drop_threshold";
    /**
     * Also distinct from the following switch; the two keys have only the drop prefix in common.
     */
    String dropFrameReportStackSwitch = "drop_frame_report_stack_switch";
    String dropUploadStackSwitch = "drop_upload_stack_switch";

    // ==================== 流量相关配置 ====================

    /**
     * 流量基础配置键名
     */
    String trafficName = "traffic";
    /**
     * Equal to trafficName, so either constant gives the key "traffic".
     */
    String trafficModule = "traffic";
    String trafficMonitor = "traffic_monitor";

    /**
     * 流量监控核心参数
     */
    String causeAnalysis = "cause_analysis";
    /**
     * Differs from the next key only by "_bg", so the two thresholds are separate keys.
     */
    String exceptionThresholdMb = "exception_threshold_mb";
    String exceptionThresholdBgMb = "exception_threshold_bg_mb";
    String highFreqThreshold = "high_freq_threshold";
    String largeUsageThresholdMb = "large_usage_threshold_mb";
    String alogRecordThreshold = "alog_record_threshold";

    /**
     * 流量限制和告警
     */
    String abnormalSwitch = "abnormal_switch";
    String abnormalBgTraffic = "abnormal_bg_traffic";
    String abnormalBgMobileTraffic = "abnormal_bg_mobile_traffic";
    String trafficMonitorWarnThreshold = "traffic_monitor_warn_threshold";
    String trafficMonitorWarnThresholdMobile = "traffic_monitor_warn_threshold_mobile";
    String frontMinuteLimit = "front_minute_limit";
    String backMinuteLimit = "back_minute_limit";
    String enableExceptionTraffic = "enable_exception_traffic";

    // ==================== FD监控相关配置 ====================

    /**
     * FD监控配置
     */
    String fdModule = "fd";
    String fdCountThreshold = "fd_count_threshold";

    // ==================== 电池监控相关配置 ====================

    /**
     * 电池监控配置
     */
    String batteryModule = "battery";
    String temperatureEnableUpload = "temperature_enable_upload";
    /**
     * One of four constants holding "enable_upload", along with enableUploadSwitch,
     * enableUploadFlag and enableUploadMain; because the strings are equal, any of them can stand
     * for the others in a lookup.
     */
    String enableUpload = "enable_upload";
    String batteryRecordInterval = "battery_record_interval";
    String onceMaxCount = "once_max_count";
    String uploadingIntervalBackground = "uploading_interval_background";

    // ==================== 崩溃监控相关配置 ====================

    /**
     * 崩溃监控配置
     */
    String exceptionName = "exception";
    /**
     * Equal to enableUpload in the battery group; only the constant's name differs.
     */
    String enableUploadSwitch = "enable_upload";
    String coreExceptionMonitor = "core_exception_monitor";

    // ==================== 网络监控相关配置 ====================

    /**
     * 网络监控配置
     */
    String networkModule = "network";
    String enableApiAllUpload = "enable_api_all_upload";
    String enableApiErrorUpload = "enable_api_error_upload";
    String enableTraceLog = "enable_trace_log";
    /**
     * The block list and the allow list are separate keys, so a set of settings can carry both at
     * once.
     */
    String apiBlockList = "api_block_list";
    String apiAllowList = "api_allow_list";

    /**
     * 网络错误处理
     */
    String enableCancelErrorReport = "enable_cancel_error_report";

    /**
     * 网络采集策略
     */
    String enableBaseApiAll = "enable_base_api_all";
    /**
     * Snake_case, while requestHeader and responseHeader below are camelCase; each is a separate
     * key and must be matched exactly as written.
     */
    String requestAllowHeader = "request_allow_header";
    String responseAllowHeader = "response_allow_header";

    /**
     * 请求头、响应头及子状态
     */
    String requestHeader = "requestHeader";
    String responseHeader = "responseHeader";
    /**
     * This key has no separator at all; it is matched as one word.
     */
    String substatus = "substatus";

    // ==================== 图片监控相关配置 ====================

    /**
     * 图片监控配置
     */
    String imageModule = "image";
    String imageSlaSwitch = "image_sla_switch";
    String imageSampleInterval = "image_sample_interval";
    String imageAllowList = "image_allow_list";

    // ==================== 服务与错误过滤相关配置 ====================

    /**
     * 服务与错误过滤配置
     */
    String enableOpen = "enable_open";
    String allowServiceList = "allow_service_list";
    String allowErrorList = "allow_error_list";
    /**
     * Another constant equal to enableUpload, here in the service and error filter group.
     */
    String enableUploadFlag = "enable_upload";
    String dropSlowMethodSwitch = "drop_slow_method_switch";

    // ==================== 线程监控相关配置 ====================

    /**
     * 线程监控配置
     */
    String threadModule = "thread";
    String threadCountThreshold = "thread_count_threshold";

    // ==================== UI相关配置 ====================

    /**
     * UI监控配置
     */
    String uiModule = "ui";
    String startName = "start";
    /**
     * Each trace key is distinct from its base key, for example "start" versus "start_trace".
     */
    String startTrace = "start_trace";
    String pageLoad = "page_load";
    String pageLoadTrace = "page_load_trace";

    // ==================== 通用功能配置 ====================

    /**
     * 通用配置
     */
    String generalModule = "general";
    String customEventSettings = "custom_event_settings";
    String exceptionModules = "exception_modules";
    String networkImageModules = "network_image_modules";
    String performanceModules = "performance_modules";
    String tracingModule = "tracing";
    String cleanupModule = "cleanup";
    String slardarApiSettings = "slardar_api_settings";

    // ==================== 上传和日志配置 ====================

    /**
     * 上传配置
     */
    String enableActiveUploadAlog = "enable_active_upload_alog";
    String enableAlogSaveUnsamplelog = "enable_alog_save_unsamplelog";
    String apm6Switch = "apm6_switch";
    String enableSalvageLog = "enable_salvage_log";

    /**
     * 配置拉取配置
     */
    String fetchSetting = "fetch_setting";
    /**
     * The key states no unit, unlike basePollingIntervalSeconds below, whose string names seconds.
     */
    String fetchSettingInterval = "fetch_setting_interval";
    String reportSetting = "report_setting";

    /**
     * 网络和上传配置
     */
    String enableEncrypt = "enable_encrypt";
    String hosts = "hosts";
    String uploadingInterval = "uploading_interval";
    String maxRetryCount = "max_retry_count";
    String reportFailBaseTime = "report_fail_base_time";
    String moreChannelStopInterval = "more_channel_stop_interval";

    /**
     * 日志配置
     */
    String logRemoveSwitch = "log_remove_switch";
    String logSendSwitch = "log_send_switch";
    /**
     * The _kb suffix belongs to the key string; this interface states the size unit nowhere else.
     */
    String lowMemoryThresholdKb = "low_memory_threshold_kb";
    String onceMaxSizeKb = "once_max_size_kb";
    String basePollingIntervalSeconds = "base_polling_interval_seconds";
    String memoryStoreCacheMaxCount = "memory_store_cache_max_count";

    /**
     * 本地监控配置
     */
    String localMonitorSwitch = "local_monitor_switch";
    /**
     * Likewise, the _mb suffix here and in logMaxSizeMb is part of the key.
     */
    String localMonitorMinFreeDiskMb = "local_monitor_min_free_disk_mb";
    String logReserveDays = "log_reserve_days";
    String logMaxSizeMb = "log_max_size_mb";

    /**
     * 上传控制配置
     */
    String allowLogType = "allow_log_type";
    String allowMetricType = "allow_metric_type";
    String allowServiceName = "allow_service_name";

    // ==================== 其他常用配置 ====================

    /**
     * 通用开关配置
     */
    String enableCollect = "enable_collect";
    /**
     * The last of the four constants with the value "enable_upload".
     */
    String enableUploadMain = "enable_upload";
    String enableThreadCollect = "enable_thread_collect";
    String collectInterval = "collect_interval";
    String monitorInterval = "monitor_interval";

    /**
     * 性能采集相关
     */
    String enablePerfDataCollect = "enable_perf_data_collect";
    /**
     * The performance, lock and long-sleep collection switches are three separate keys.
     */
    String enableLockDataCollect = "enable_lock_data_collect";
    String enableLongSleepDataCollect = "enable_long_sleep_data_collect";
}

/*
 * Declares configuration key names as string constants, which an interface makes implicitly
 * public, static and final.
 */
package gsdk.library.wrapper_apm;

/**
 * These are compile-time constant strings, so callers inline the values, and a changed key only
 * reaches classes recompiled against this interface.
 */
public interface ApmConfigKeys2 {
    String GENERAL = "general";
    String CLEANUP = "cleanup";
    String CUSTOM_EVENT_SETTINGS = "custom_event_settings";
    String PERFORMANCE_MODULES = "performance_modules";
    String SLARDAR_API_SETTINGS = "slardar_api_settings";

    String ALLOW_LOG_TYPE = "allow_log_type";

    String DISK = "disk";

    String ENABLE_COLLECT_APM6 = "enable_collect_apm6";

    String MEMORY = "memory";

    String DUMP_SWITCH = "dump_switch";

    String EXCEPTION_DISK = "exception_disk";
    /**
     * Keys from exception_disk through dump_exception_dir_count form one unbroken block, unlike
     * the single keys around them, which are separated by blank lines.
     */
    String DUMP_THRESHOLD = "dump_threshold";
    String ABNORMAL_FOLDER_SIZE = "abnormal_folder_size";
    String ABNORMAL_FILE_SIZE = "abnormal_file_size";
    String OUTDATED_DAYS = "outdated_days";
    String DUMP_TOP_COUNT = "dump_top_count";
    String DUMP_OUTDATED_COUNT = "dump_outdated_count";
    String DUMP_TOP_FILE_COUNT = "dump_top_file_count";
    String DUMP_EXCEPTION_DIR_COUNT = "dump_exception_dir_count";

    String DISK_CUSTOMED_PATHS = "disk_customed_paths";

    String IGNORED_RELATIVE_PATHS = "ignored_relative_paths";

    String ENABLE_COLLECT = "enable_collect";
    String ENABLE_UPLOAD = "enable_upload";

    String ENABLE_THREAD_COLLECT = "enable_thread_collect";
    String COLLECT_INTERVAL      = "collect_interval";

    String MONITOR_INTERVAL = "monitor_interval";

}

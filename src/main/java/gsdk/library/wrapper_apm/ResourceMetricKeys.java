/*
 * Collects report keys and tuning numbers for resource metrics. These cover CPU, FPS, memory split
 * into foreground and background figures, GC counters, disk, traffic, current and capacity
 * readings, and device capability flags. Keys are plain strings, while the numeric members are
 * interval, timeout, count and depth limits.
 */
package gsdk.library.wrapper_apm;

/**
 * 覆盖 CPU、FPS、内存（VM、Java Heap、PSS细分、GC）、磁盘、流量、电量及底层系统配置信息的上报键
 */
public interface ResourceMetricKeys {
    /**
     * vmSizeForeground is declared apart from its foreground siblings near the end, which pair
     * with the *Background keys.
     */
    String vmSizeForeground = "vm_size_foreground";
    String javaHeapBackgroundUsedRate = "java_heap_background_used_rate";
    String javaHeapForegroundUsedRate = "java_heap_foreground_used_rate";
    String javaHeapBackground = "java_heap_background";
    String javaHeapForeground = "java_heap_foreground";
    String gcCount = "gc_count";
    String gcTime = "gc_time";
    String blockGcCount = "block_gc_count";
    String blockGcTime = "block_gc_time";
    String reachTopJava = "reach_top_java";
    String reachTopPss = "reach_top_pss";
    /**
     * These dotted names follow the ART runtime statistic names read through
     * android.os.Debug.getRuntimeStat, so they keep dots and hyphens.
     */
    String artGcCount = "art.gc.gc-count";
    String artGcTime = "art.gc.gc-time";
    String artBlockingGcCount = "art.gc.blocking-gc-count";
    String artBlockingGcTime = "art.gc.blocking-gc-time";
    /**
     * These summary.* names match the memory stat keys of
     * android.os.Debug.MemoryInfo.getMemoryStat, including graphics, code, stack and total-swap.
     */
    String summaryGraphics = "summary.graphics";
    String summaryJavaHeap = "summary.java-heap";
    String summaryNativeHeap = "summary.native-heap";
    String summaryCode = "summary.code";
    String summaryStack = "summary.stack";
    String summaryPrivateOther = "summary.private-other";
    String summarySystem = "summary.system";
    String summaryTotalPss = "summary.total-pss";
    String summaryTotalSwap = "summary.total-swap";
    /**
     * data and cache also appear with the same values in other interfaces.
     */
    String data = "data";
    String cache = "cache";
    /**
     * Disk report keys: top_usage, exception_folders and outdated_files group entries that each
     * carry name, size and num fields.
     */
    String checkDiskLastTime = "check_disk_last_time";
    String total = "total";
    String romFree = "rom_free";
    String topUsage = "top_usage";
    String exceptionFolders = "exception_folders";
    String outdatedFiles = "outdated_files";
    String diskInfo = "disk_info";
    String name = "name";
    String size = "size";
    String num = "num";
    String outdateInterval = "outdate_interval";
    String wifiTrafficForeground = "wifi_traffic_foreground";
    String mobileTrafficForeground = "mobile_traffic_foreground";
    String wifiTrafficBackground = "wifi_traffic_background";
    String mobileTrafficBackground = "mobile_traffic_background";
    String netStatsWifiDay = "net_stats_wifi_day";
    String netStatsMobileDay = "net_stats_mobile_day";
    String netStatsTotalDay = "net_stats_total_day";
    String threadDetect = "thread_detect";
    String fdDetect = "fd_detect";
    String timingCurrent = "timing_current";
    String current = "current";
    String capacity = "capacity";
    /**
     * The apm_* keys describe the device and storage; each *_avail_size key pairs with an
     * *_avail_ratio key.
     */
    String apmIsApp64 = "apm_is_app_64";
    String apmIsDevice64 = "apm_is_device_64";
    String apmCpuModel = "apm_cpu_model";
    String apmCpuCoreNum = "apm_cpu_core_num";
    String apmFsType = "apm_fs_type";
    String apmPhysicalMem = "apm_physical_mem";
    String apmNativeHeapSize = "apm_native_heap_size";
    String apmJavaHeapLeak = "apm_java_heap_leak";
    String apmJavaHeapUsed = "apm_java_heap_used";
    String apmJavaHeapMax = "apm_java_heap_max";
    String apmMallocImpl = "apm_malloc_impl";
    String apmSysAvailSize = "apm_sys_avail_size";
    String apmSysAvailRatio = "apm_sys_avail_ratio";
    String apmDataAvailSize = "apm_data_avail_size";
    String apmDataAvailRatio = "apm_data_avail_ratio";
    String apmSdAvailSize = "apm_sd_avail_size";
    String apmSdAvailRatio = "apm_sd_avail_ratio";
    String apmExternalRemovable = "apm_external_removable";
    /**
     * Interval and timeout share the value 500; shortIntervalMs is 30.
     */
    long defaultIntervalMs = 500;
    long defaultTimeoutMs = 500;
    long shortIntervalMs = 30;
    int maxRecords = 100;
    int maxStackDepth = 20;
    /**
     * 24 * 60 * 60 * 1000 is computed in int as 86,400,000, which fits below Integer.MAX_VALUE
     * before widening to long.
     */
    long oneDayMs = 24 * 60 * 60 * 1000;
    /**
     * 2,500 ms, half of fiveSecondsMs.
     */
    long blockDelayMs = 2500;
    long fiveSecondsMs = 5000;
    long oneSecondMs = 1000;
    String fps = "fps";
    /**
     * Usage rates and stat speeds each have a max variant and a process-level counterpart.
     */
    String appUsageRate = "app_usage_rate";
    String appMaxUsageRate = "app_max_usage_rate";
    String appStatSpeed = "app_stat_speed";
    String appMaxStatSpeed = "app_max_stat_speed";
    String processUsage = "process_usage";
    String statSpeed = "stat_speed";
    String dalvikPssBackground = "dalvik_pss_background";
    String nativePssBackground = "native_pss_background";
    String totalPssBackground = "total_pss_background";
    String graphicsBackground = "graphics_background";
    String vmSizeBackground = "vm_size_background";
    String dalvikPssForeground = "dalvik_pss_foreground";
    String nativePssForeground = "native_pss_foreground";
    String totalPssForeground = "total_pss_foreground";
    String graphicsForeground = "graphics_foreground";
}

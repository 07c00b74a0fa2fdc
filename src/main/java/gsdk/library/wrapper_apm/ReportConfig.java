/*
 * Holds global report settings as static fields: result messages, count and batch limits, a thread
 * and retry count, millisecond delays and relative endpoint paths. All fields are final except
 * uploadDelayMs, which holds state that can be changed at runtime and is shared by every reader of
 * the class.
 */
package gsdk.library.wrapper_apm;

/**
 * 监控上报全局配置类，包含上报结果消息、数量与时间间隔常量及上报接口路径
 */
public class ReportConfig {
    public static final String messageKey = "message";
    public static final String success = "success";
    /**
     * These message values contain spaces, unlike the snake_case keys elsewhere.
     */
    public static final String dropData = "drop data";
    public static final String dropAllData = "drop all data";

    public static final String redirect = "redirect";
    public static final String delay = "delay";

    /**
     * maxCount (120) exceeds both defaultBatchSize and maxQueueSize (100 each).
     */
    public static final int maxCount = 120;
    public static final int defaultBatchSize = 100;

    public static final int threadCount = 4;
    public static final int maxRetries = 15;
    public static final boolean enabledByDefault = false;
    public static final int defaultVersion = 1;

    /**
     * 5 * 60 evaluates as int and then widens through 1000L, giving 300,000 ms;
     * fiveMinutesIntervalMs below holds the same value.
     */
    public static final long fiveMinutesMs = 5 * 60 * 1000L;
    public static final long fifteenMinutesMs = 15 * 60 * 1000L;
    public static final long thirtyMinutesMs = 30 * 60 * 1000L;
    /**
     * Only 15, unlike the neighbouring values, which are whole seconds or minutes.
     */
    public static final long shortDelayMs = 15L;
    public static final long thirtySecondsMs = 30 * 1000L;
    public static final long oneMinuteMs = 60 * 1000L;
    public static final long twoMinutesMs = 120 * 1000L;
    public static final long fourMinutesMs = 240 * 1000L;
    public static final long fiveMinutesIntervalMs = 5 * 60 * 1000L;
    /**
     * Measured in seconds (600), not milliseconds like the lines above.
     */
    public static final long tenMinutesSec = 10 * 60L;

    public static final int maxQueueSize = 100;
    /**
     * Non-final, so its 5,000 ms default can be reassigned, and the change is seen by all code
     * that reads this field.
     */
    public static long uploadDelayMs = 5000L;

    /**
     * Each path begins with a slash; batchCollectPath alone also ends with one, so appended
     * segments need no separator.
     */
    public static final String traceCollectPath = "/monitor/collect/c/trace_collect";
    public static final String httpsPrefix = "https://";

    public static final String settingsPath = "/monitor/appmonitor/v3/settings";
    public static final String batchCollectPath = "/monitor/collect/batch/";
    public static final String exceptionCollectPath = "/monitor/collect/c/exception";
    public static final String logCollectPath = "/monitor/collect/c/logcollect";
    public static final String codeCoveragePath = "/monitor/collect/c/code_coverage";
    public static final String cloudControlPath = "/monitor/collect/c/cloudcontrol/get";
}

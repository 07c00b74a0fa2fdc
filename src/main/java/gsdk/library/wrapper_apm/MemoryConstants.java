/*
 * Constants for memory monitoring: a log tag, GC statistic key names, the reach-top threshold and
 * its event name, byte unit sizes and a graphics summary key.
 */
package gsdk.library.wrapper_apm;

public final class MemoryConstants {

    static final String TAG = "APM-Memory";

    // GC相关的key
    static final String GC_COUNT_KEY = "art.gc.gc-count";
    static final String GC_TIME_KEY = "art.gc.gc-time";
    static final String BLOCKING_GC_COUNT_KEY = "art.gc.blocking-gc-count";
    static final String BLOCKING_GC_TIME_KEY = "art.gc.blocking-gc-time";

    // 达到top的阈值，达到80%就判定为达到了top
    public static final double REACH_TOP_THRESHOLD = 0.8;
    // 达到top之后发送的事件
    static final String REACH_TOP_JAVA_KEY = "reach_top_java";

    // 单位相关
    static final long KB = 1024;
    /**
     * 1024 * 1024 = 1,048,576 fits in int before widening to long.
     */
    static final long MB = 1024 * 1024;

    // graphics相关
    static final String SUMMARY_GRAPHICS_KEY = "summary.graphics";

}

package gsdk.library.wrapper_apm;

/**
 * 时间相关常量接口
 */
public interface TimingConstants {

    /**
     * 最小时间间隔
     */
    long minIntervalMillis = 150L;

    /**
     * 最大时间间隔
     */
    long maxIntervalMillis = 1200000L;
}

/*
 * Holds one shared timeout constant: 1000 * 30, that is 30,000 milliseconds or thirty seconds.
 */
package gsdk.library.wrapper_apm;

/**
 * 默认超时与阈值配置常量接口
 */
public interface DefaultTimeouts {
    long defaultTimeoutMs = 1000 * 30;
}

package com.bytedance.frameworks.gpm.adapter;

/**
 * Stand-in for the maker's game performance monitor's log adapter, which is not served: where the
 * monitor writes its own log.
 */
public interface ILogger {
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);
}

/*
 * Declares the four levels of a module's log, each taking a tag and a message.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

/**
 * A module's log. Each line carries the module's tag and the given tag (the method or step) and
 * goes to the SDK's log; debug lines only while the module loggers are in debug mode.
 */
public interface IModuleLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}

/*
 * Writes each module's log lines through Timber under the module's tag, in the form "[step]
 * message". The debug switch is static and shared by every ModuleLogger, so setDebug affects all
 * modules at once. Info, warn and error lines are always written.
 */
package com.bytedance.ttgame.core.sdkmonitor;

import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;

import timber.log.Timber;

/**
 * A module's log line goes to the SDK's log (Timber) under the module's tag, prefixed with the
 * method or step it comes from. Debug lines are written only while the module loggers are in debug
 * mode (setDebug).
 */
public class ModuleLogger implements IModuleLogger {
    /**
     * The field is volatile so a change from any thread is seen at the next d call.
     */
    private static volatile boolean debug;

    private final String moduleTag;

    public ModuleLogger(String moduleTag) {
        this.moduleTag = moduleTag;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    @Override
    public void d(String tag, String msg) {
        if (debug) {
            // For example, d("login", "start") gives "[login] start" under the module tag, and
            // that tag applies to this one line only.
            Timber.tag(moduleTag).d("[%s] %s", tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        Timber.tag(moduleTag).i("[%s] %s", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Timber.tag(moduleTag).w("[%s] %s", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Timber.tag(moduleTag).e("[%s] %s", tag, msg);
    }
}

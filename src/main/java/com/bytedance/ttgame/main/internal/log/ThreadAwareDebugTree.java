/*
 * Prefixes each debug line with the name of the thread that logged it, for example "[main] ",
 * before DebugTree prints it.
 */
package com.bytedance.ttgame.main.internal.log;

import timber.log.Timber;

/**
 * The Timber tree of a debug build: every level goes to the system log, each line marked with the
 * thread it was logged on, since the SDK works on several of them at once.
 */
public class ThreadAwareDebugTree extends Timber.DebugTree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag, "[" + Thread.currentThread().getName() + "] " + message, t);
    }
}

/*
 * Drops every Timber line below WARN and prints the rest to the system log, substituting "gsdk"
 * when the tag is null.
 */
package com.bytedance.ttgame.main.internal.log;

import android.util.Log;

import timber.log.Timber;

/**
 * The Timber tree of a release build: only warnings and errors reach the system log; the finer
 * levels, which may carry details of the user or of requests, are dropped.
 */
public class ReleaseTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Log.WARN is 5, so WARN (5), ERROR (6) and ASSERT (7) pass, and DEBUG (3) does not.
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (!isLoggable(tag, priority)) {
            return;
        }
        // Timber has already appended the throwable's stack trace to the message.
        Log.println(priority, tag == null ? "gsdk" : tag, message);
    }
}

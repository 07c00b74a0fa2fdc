/*
 * Debug-level logging: the prefix goes into the message, not the tag, so each caller keeps its own
 * tag while the prefix marks the flow.
 */
package com.bytedance.ttgame.channel.utils;

import timber.log.Timber;

/**
 * The log of the login and account flow: every line goes to the SDK's log under the caller's tag,
 * prefixed so that the whole flow can be filtered at once.
 */
public class LoginLogger {
    private static final String PREFIX = "[gsdk_login] ";

    public static void d(String tag, String msg) {
        Timber.tag(tag).d(PREFIX + msg);
    }
}

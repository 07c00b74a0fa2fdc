/*
 * True for null or a zero-length string; whitespace-only text is not empty.
 */
package com.bytedance.ttgame.framework.module.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

/*
 * Parses decimal text into an int and falls back to a default supplied by the caller, so callers
 * never have to catch NumberFormatException themselves.
 */
package com.bytedance.ttgame.sdk.module.utils;

/**
 * Number parsing with a fallback.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The decimal value of the text (surrounding spaces ignored), or defaultValue when it is null
     * or not a whole number in int range.
     */
    public static int getInteger(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trimming first lets " 42 " give 42. Text such as "4.2", "", or "2147483648", which
            // is past int range, throws and returns the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

/*
 * Answers whether a language code is written right to left. It goes through one shared instance
 * and uses Android's layout direction for the code's Locale.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Which languages are written right to left (Arabic, Hebrew, Persian, Urdu...). */
public final class RTLUtils {
    private static final RTLUtils INSTANCE = new RTLUtils();

    private RTLUtils() {
    }

    public static RTLUtils getInstance() {
        return INSTANCE;
    }

    /** Whether text in this language (e.g. "ar", "he", "fa", "ur") runs right to left. */
    public boolean isRTLLanguage(String language) {
        // Null and empty codes are rejected before any Locale is built. Any other code is judged
        // by its locale's layout direction alone.
        return language != null && !language.isEmpty()
                && TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL;
    }
}

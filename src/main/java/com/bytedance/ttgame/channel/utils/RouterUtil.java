/*
 * Decides whether a URI scheme is handed to the SDK's router by excluding a fixed set of schemes.
 */
package com.bytedance.ttgame.channel.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Which deep links go to the SDK's router (gsdk.library.wrapper_smartrouter.SmartRouter): links of the app's
 * own schemes. Web, file and content links are left to the system and the game.
 */
public class RouterUtil {
    private static final String[] FOREIGN_SCHEMES = {"http", "https", "file", "content", "intent"};

    public static boolean isRouteMatch(String scheme) {
        // A null or empty scheme never matches.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Lowercased with Locale.ROOT, so case is ignored the same way on every device locale:
        // "HTTPS" is rejected like "https", while "myapp" or any other unlisted scheme returns
        // true.
        String lower = scheme.toLowerCase(Locale.ROOT);
        for (String foreign : FOREIGN_SCHEMES) {
            if (foreign.equals(lower)) {
                return false;
            }
        }
        return true;
    }
}

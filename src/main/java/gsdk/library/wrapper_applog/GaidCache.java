/*
 * Memoizes the pair from GaidProvider.fetchGaid in a volatile static on the first getGaid call. A
 * null result is not kept, so later calls fetch again.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

/**
 * Caches the advertising id together with its limit flag.
 */
public class GaidCache {

    private static final String GAID_LIMITED_KEY = "gaid_limited";
    private static volatile Pair<String, Boolean> cachedGaid;

    @Nullable
    public static Pair<String, Boolean> getGaid(Context context) {
        if (cachedGaid == null) {
            synchronized (GaidCache.class) {
                if (cachedGaid == null) {
                    cachedGaid = GaidProvider.fetchGaid(context);
                }
            }
        }
        return cachedGaid;
    }

    /**
     * Removes only the stored preference entries; the in-memory pair stays cached.
     */
    public static void clearGaid(Context context) {
        SharedPrefs.getIdsPrefs(context).edit().remove("google_aid").remove(GAID_LIMITED_KEY).apply();
    }
}

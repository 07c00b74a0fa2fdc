/*
 * Clears the user-profile cache and the broadcast-image cache together in one call.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Empties the IM core's caches: user profiles and broadcast images.
 */
public class CacheManager {
    public static void clearAll() {
        UserRequestManager.clearCache();
        IMImageCache.clear();
    }
}

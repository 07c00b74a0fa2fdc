/*
 * A single callback with no arguments; the new value is not passed, so the listener reads it
 * through the cache.
 */
package com.bytedance.ttgame.main.internal.cache;

/**
 * Told when the remote config it was registered for (ICacheService.addRemoteUpdateListener) has been
 * fetched; it reads the new value from the cache itself.
 */
public interface IRemoteConfigListener {
    void onUpdate();
}

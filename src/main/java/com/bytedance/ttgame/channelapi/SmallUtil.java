/*
 * Thin wrapper that passes the class straight to ModuleManager.INSTANCE.getService, so adapters
 * look up services without naming ModuleManager.
 */
package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * Service lookup for the channel adapters: the registry's service for the interface, or null.
 */
public final class SmallUtil {
    private SmallUtil() {
    }

    public static <T> T getService(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}

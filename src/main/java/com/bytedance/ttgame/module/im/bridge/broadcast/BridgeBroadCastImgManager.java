/*
 * Static pass-through methods to IMImageCache, keyed by message uuid. Nothing is stored in this
 * class, so an image put here can be read through IMImageCache.get, and the other way round.
 */
package com.bytedance.ttgame.module.im.bridge.broadcast;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import gsdk.impl.im.DEFAULT.IMImageCache;

/**
 * The images of broadcast messages, by message uuid, under the name the Unity bridge uses: the same
 * cache as IMImageCache.
 */
public class BridgeBroadCastImgManager {
    public static GMIMImage getImage(String uuid) {
        return IMImageCache.get(uuid);
    }

    public static void put(String uuid, GMIMImage image) {
        IMImageCache.put(uuid, image);
    }

    /**
     * Calls IMImageCache.clear, so it acts on the same cache that other IMImageCache users read.
     */
    public static void release() {
        IMImageCache.clear();
    }
}

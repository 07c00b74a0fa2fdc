/*
 * Process-wide map from message uuid to image, reached only through static methods on a
 * ConcurrentHashMap, so any thread can read or write it without a lock.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images of broadcast messages by message uuid, for messages that are not in a message list.
 */
public class IMImageCache {
    private static final Map<String, GMIMImage> IMAGES = new ConcurrentHashMap<>();

    public static GMIMImage get(String uuid) {
        // A null uuid reads as a miss instead of reaching the map, which rejects null keys.
        return uuid == null ? null : IMAGES.get(uuid);
    }

    public static void put(String uuid, GMIMImage image) {
        // A null uuid or image is silently ignored, since ConcurrentHashMap throws on null keys
        // and values.
        if (uuid != null && image != null) {
            IMAGES.put(uuid, image);
        }
    }

    public static void clear() {
        IMAGES.clear();
    }
}

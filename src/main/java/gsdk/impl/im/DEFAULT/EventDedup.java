/*
 * Keeps a bounded, insertion-ordered set of seen message ids shared by the whole process. isNew
 * tests and records an id in one synchronized put.
 */
package gsdk.impl.im.DEFAULT;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the server ids of the last messages received, so a message that comes both by push and
 * by a pull is handled once.
 */
public class EventDedup {
    private static final int MAX = 2000;
    /**
     * Once more than 2000 ids are held, the oldest is evicted, so the first id is forgotten when
     * the 2001st distinct id arrives.
     */
    private static final Map<Long, Boolean> SEEN = Collections.synchronizedMap(new LinkedHashMap<Long, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Boolean> eldest) {
            return size() > MAX;
        }
    });

    /**
     * True the first time msgId is seen; 0 (no server id) is always new.
     */
    public static boolean isNew(long msgId) {
        // put returns null only for an absent id, so a repeat returns false. Because the map keeps
        // insertion order, a repeat does not refresh its place.
        return msgId == 0L || SEEN.put(msgId, Boolean.TRUE) == null;
    }

    public static void reset() {
        SEEN.clear();
    }
}

/*
 * cache() stores each call's arguments as an Object[] in arrival order. flush() empties the list
 * and replays each entry through AppLogManager.onEvent with a null first argument.
 */
package gsdk.library.wrapper_applog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Events logged before AppLogManager exists wait here (the newest 200) and are logged again, in
 * order, when init calls flush.
 */
final class PendingEventCache {

    private static final int MAX_SIZE = 200;
    private static final PendingEventCache INSTANCE = new PendingEventCache();
    private final LinkedList<Object[]> events = new LinkedList<>();

    private PendingEventCache() {
    }

    static PendingEventCache getInstance() {
        return INSTANCE;
    }

    void cache(String eventType, String category, String tag, long value, long extValue, boolean valueIsAll,
            JSONObject extJson) {
        synchronized (events) {
            // At 200 entries the oldest is dropped first, so the 201st event evicts the very first
            // one.
            if (events.size() >= MAX_SIZE) {
                events.poll();
            }
            events.add(new Object[]{eventType, category, tag, value, extValue, valueIsAll, extJson});
        }
    }

    void flush() {
        List<Object[]> pending;
        synchronized (events) {
            // The copy is taken under the lock and replayed outside it, so events cached during
            // the replay join the fresh list instead of waiting.
            pending = new ArrayList<>(events);
            events.clear();
        }
        for (Object[] e : pending) {
            AppLogManager.onEvent(null, (String) e[0], (String) e[1], (String) e[2], (Long) e[3], (Long) e[4],
                    (Boolean) e[5], (JSONObject) e[6]);
        }
    }
}

package com.ss.android.common.applog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's event-log service entry, which is not served: it holds the v3 events
 * logged before the event log is set up (isServicePrepared false) and hands them to the event log
 * once handleCachedData is called after setup, in order. At most 500 wait; the oldest go first.
 */
public class ApplogServiceImpl {

    public static volatile boolean isServicePrepared;
    private static final int MAX_CACHED = 500;
    private static final List<Object[]> CACHED = new ArrayList<>();

    /**
     * Returns false when the service is prepared, so the caller logs the event itself.
     */
    public static boolean cache(String event, org.json.JSONObject params) {
        synchronized (CACHED) {
            if (isServicePrepared) {
                return false;
            }
            if (CACHED.size() >= MAX_CACHED) {
                CACHED.remove(0);
            }
            CACHED.add(new Object[]{event, params});
            return true;
        }
    }

    public static void handleCachedData() {
        List<Object[]> pending;
        synchronized (CACHED) {
            pending = new ArrayList<>(CACHED);
            CACHED.clear();
        }
        for (Object[] e : pending) {
            com.ss.android.common.lib.AppLogNewUtils.onEventV3((String) e[0], (org.json.JSONObject) e[1]);
        }
    }
}

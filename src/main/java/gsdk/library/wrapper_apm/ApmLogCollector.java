/*
 * Holds a bounded, time-stamped history shared by all threads: collect appends, getLogs copies it
 * to JSON and clear empties it. Every access locks the deque, since ArrayDeque itself is not
 * thread-safe.
 */
package gsdk.library.wrapper_apm;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the last MAX_ENTRIES messages of the library's log, each as a LogEntry with its tag (and
 * the error's stack, if any), so that they can travel with a report.
 */
public final class ApmLogCollector {
    static final int MAX_ENTRIES = 200;
    private static final ArrayDeque<LogEntry> ENTRIES = new ArrayDeque<>();

    private ApmLogCollector() {
    }

    public static void collect(String tag, String message, Throwable throwable) {
        Map<String, String> fields = new HashMap<>();
        // A null tag is stored as the text "null".
        fields.put("tag", String.valueOf(tag));
        if (throwable != null) {
            fields.put("error", Log.getStackTraceString(throwable));
        }
        LogEntry entry = new LogEntry(System.currentTimeMillis(), message, fields);
        synchronized (ENTRIES) {
            // At the limit the oldest entry is removed before the new one is added, e.g. the 201st
            // message removes the first, so the size never exceeds MAX_ENTRIES.
            if (ENTRIES.size() >= MAX_ENTRIES) {
                ENTRIES.pollFirst();
            }
            ENTRIES.addLast(entry);
        }
    }

    /**
     * The collected messages, oldest first.
     */
    public static JSONArray getLogs() {
        JSONArray logs = new JSONArray();
        synchronized (ENTRIES) {
            for (LogEntry entry : ENTRIES) {
                JSONObject json = entry.toJson();
                // Entries whose toJson gives null are left out, so the array can be shorter than
                // the history.
                if (json != null) {
                    logs.put(json);
                }
            }
        }
        return logs;
    }

    public static void clear() {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
    }
}

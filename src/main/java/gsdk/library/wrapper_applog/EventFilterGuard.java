/*
 * A guard comes from a list of names, from the server config (which also stores the list), or from
 * preferences through load(). Every path ends in a set of names plus the allow flag that accept()
 * compares against. Missing or unreadable data always gives a block list with no names, so every
 * event is kept.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides which v3 events are kept. An allow list keeps only the events named, a block list keeps
 * all others. The server's list comes in its config as "event_filter_list"
 * {"allow": bool, "events": [names]}; it is stored so load() finds it after a restart.
 */
final class EventFilterGuard {

    private static final String PREF_KEY = "event_filter_list";
    private final Set<String> events;
    private final boolean allow;

    private EventFilterGuard(Set<String> events, boolean allow) {
        this.events = events;
        this.allow = allow;
    }

    static EventFilterGuard create(List<String> events, boolean allow) {
        return new EventFilterGuard(events != null ? new HashSet<>(events) : new HashSet<>(), allow);
    }

    /**
     * A null config, or one without the list, gives a guard that keeps everything and clears the
     * stored list.
     */
    static EventFilterGuard create(Context context, JSONObject config) {
        // Writing null under the key removes the stored entry, so a config without the list also
        // clears an earlier restriction for the next load().
        JSONObject list = config != null ? config.optJSONObject(PREF_KEY) : null;
        context.getSharedPreferences(AppLogPrefs.getName(), 0).edit()
                .putString(PREF_KEY, list != null ? list.toString() : null).apply();
        return fromJson(list);
    }

    static EventFilterGuard load(Context context) {
        String stored = context.getSharedPreferences(AppLogPrefs.getName(), 0).getString(PREF_KEY, null);
        try {
            return fromJson(stored != null ? new JSONObject(stored) : null);
        } catch (Exception e) {
            return fromJson(null);
        }
    }

    private static EventFilterGuard fromJson(JSONObject list) {
        Set<String> names = new HashSet<>();
        if (list == null) {
            return new EventFilterGuard(names, false);
        }
        JSONArray array = list.optJSONArray("events");
        for (int i = 0; array != null && i < array.length(); i++) {
            names.add(array.optString(i));
        }
        return new EventFilterGuard(names, list.optBoolean("allow", false));
    }

    boolean accept(String tag, JSONObject extJson) {
        // With allow false and the set {"a"}, tag "a" gives false and "b" gives true. With allow
        // true, only the listed tags give true.
        return allow == events.contains(tag);
    }
}

/*
 * Holds the process-wide session state that goes into report headers, using thread-safe containers
 * behind one shared instance. Plain entries and custom entries live in separate maps, and removal
 * clears a key from both. getExtraJson gives only the plain entries. toJson merges the plain
 * entries with the scene, the tags and the custom map.
 */
package gsdk.library.wrapper_apm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of the monitor's session that travels in each report's header: entries, custom
 * entries, tags and the current scene.
 */
public class DefaultMonitorSessionState implements MonitorSessionState {
    private static final DefaultMonitorSessionState INSTANCE = new DefaultMonitorSessionState();

    private final ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> customMap = new ConcurrentHashMap<>();
    private final CopyOnWriteArraySet<String> tags = new CopyOnWriteArraySet<>();
    /**
     * Null means no scene; toJson then leaves the scene key out.
     */
    private volatile String scene;

    public static DefaultMonitorSessionState getInstance() {
        return INSTANCE;
    }

    @Override
    public ConcurrentHashMap<String, String> getCustomMap() {
        return customMap;
    }

    @Override
    public CopyOnWriteArraySet<String> getTags() {
        return tags;
    }

    @Override
    public JSONObject getExtraJson() {
        // A snapshot of the plain entries only; custom entries, tags and scene are not part of it.
        return new JSONObject(entries);
    }

    /**
     * A null key or value is ignored.
     */
    @Override
    public void putEntry(String key, String value) {
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }

    @Override
    public void putCustomEntry(String key, String value) {
        if (key != null && value != null) {
            customMap.put(key, value);
        }
    }

    @Override
    public void removeEntry(String key) {
        if (key != null) {
            // The key is removed from both maps, so one call undoes either putEntry or
            // putCustomEntry.
            entries.remove(key);
            customMap.remove(key);
        }
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * {"scene", "tags": [...], "custom": {...}} plus the entries; empty parts are left out.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException stops the filling, and the object is returned with whatever had been
        // added by then.
        try {
            // Plain entries go in first, so an entry whose key matches the scene, tags or custom
            // key is replaced when that part is present.
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            if (scene != null) {
                json.put(MonitorReportKeys.scene, scene);
            }
            if (!tags.isEmpty()) {
                json.put("tags", new org.json.JSONArray(tags));
            }
            if (!customMap.isEmpty()) {
                json.put("custom", new JSONObject(customMap));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}

/*
 * Keeps one timestamped message with optional string fields and turns it into a JSON object for a
 * span's log list.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：保存Trace障段log
 */
public final class LogEntry {

    private final long timestamp;
    private final String message;
    private final Map<String, String> fields;

    public LogEntry(long time, String message, Map<String, String> fields) {
        this.timestamp = time;
        this.message = message;
        this.fields = fields;
    }

    /**
     * Builds the keys timestamp, message and, only when the map has entries, fields. Returns null
     * instead of throwing when a JSONException is raised, so callers must accept a null result.
     */
    @Nullable
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("message", message);
            if (fields != null && fields.size() > 0) {
                json.put("fields", new JSONObject(fields));
            }
            return json;
        } catch (JSONException e) {
            // do nothing
        }
        return null;
    }
}

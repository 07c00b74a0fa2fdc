/*
 * Contract for session state that keeps custom string entries, a set of tags, extra JSON and a
 * current scene, and renders itself as JSON.
 */
package gsdk.library.wrapper_apm;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public interface MonitorSessionState {

    ConcurrentHashMap<String, String> getCustomMap();

    CopyOnWriteArraySet<String> getTags();

    JSONObject getExtraJson();

    void putEntry(String key, String value);

    void putCustomEntry(String key, String value);

    void removeEntry(String key);

    String getScene();

    void setScene(String scene);

    JSONObject toJson();
}

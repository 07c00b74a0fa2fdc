/*
 * Builds one JSON object per event, starting with the module, then adding the event name and
 * parameters in call order. send logs the object and passes it to the SDK monitor service found
 * through ModuleManager. A later put with the same key replaces the earlier value.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

/**
 * Sends an event of the IM core to the SDK monitor as "im_core_event":
 * getInstance().module(m).event(e).param(k, v)...send().
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public Event module(String module) {
        // Each call starts a fresh Event, so separate events never share a JSON object.
        return new Event(module);
    }

    public static class Event {
        private final JSONObject json = new JSONObject();

        Event(String module) {
            put("module", module);
        }

        public Event event(String name) {
            put("event", name);
            return this;
        }

        public Event param(String key, Object value) {
            put(key, value);
            return this;
        }

        private void put(String key, Object value) {
            // JSON errors are swallowed, such as a null key or a non-finite double that JSONObject
            // rejects, so a bad parameter is dropped instead of throwing into the caller. A null
            // value removes the key.
            try {
                json.put(key, value);
            } catch (Exception ignored) {
                // a key that is null
            }
        }

        public void send() {
            ImLogger.logDebug("EventReporter " + json);
            ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
            // When no monitor service is registered, the event is only logged.
            if (monitor != null) {
                monitor.monitorCommonLog("im_core_event", json);
            }
        }
    }
}

/*
 * Holds static state only: listener lists filled through the add methods, bundle params and a
 * UserConfig2 that applyHostValues merges into each register header, and a context for
 * clearStoredIds. The notify methods walk each list in insertion order and catch and log any
 * Throwable per listener.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.os.Bundle;

import gsdk.library.wrapper_utility.Logger;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects device registration with its users: it keeps the listeners (DeviceRegisterManager's,
 * DeviceRegister's, event and session listeners), the host's extra header values (UserConfig2 and
 * bundle params) and tells every listener what the engine finds. Listeners are called on the
 * engine's thread; one that throws does not stop the others.
 */
final class RequestBus {

    /**
     * Copy-on-write lists: each notify walks a snapshot, so a listener added during a notify does
     * not disturb that pass.
     */
    private static final List<DeviceRegisterManager.Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<DeviceRegister.Listener> REGISTER_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<EventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<SessionListener> SESSION_LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Guarded by its own lock in both addBundleParams and applyHostValues.
     */
    private static final Bundle BUNDLE_PARAMS = new Bundle();
    private static volatile UserConfig2 userConfig;
    private static volatile Context context;

    private RequestBus() {
    }

    static void setUserConfig(UserConfig2 config) {
        userConfig = config;
    }

    /**
     * Keeps the context that clearStoredIds() clears the stored ids with.
     */
    static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Keys already present are overwritten; values stay until the process ends, since nothing here
     * removes them.
     */
    static void addBundleParams(Bundle bundle) {
        synchronized (BUNDLE_PARAMS) {
            BUNDLE_PARAMS.putAll(bundle);
        }
    }

    static void addEventListener(EventListener listener) {
        // Null is ignored and duplicates are skipped by equals; the other add methods follow the
        // same rule.
        if (listener != null && !EVENT_LISTENERS.contains(listener)) {
            EVENT_LISTENERS.add(listener);
        }
    }

    static void addListener(DeviceRegisterManager.Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    static void addSessionListener(SessionListener listener) {
        if (listener != null && !SESSION_LISTENERS.contains(listener)) {
            SESSION_LISTENERS.add(listener);
        }
    }

    static void addRegisterListener(DeviceRegister.Listener listener) {
        if (listener != null && !REGISTER_LISTENERS.contains(listener)) {
            REGISTER_LISTENERS.add(listener);
        }
    }

    /**
     * Forgets the stored ids (both files) and the engine's copies, so the next round registers as a
     * new install.
     */
    static void clearStoredIds() {
        Context c = context;
        if (c != null) {
            // commit() writes synchronously, so the ids are gone from disk before the engine
            // forgets its copies. Without a context, only the engine's copies are cleared.
            SharedPrefs.getIdsPrefs(c).edit().clear().commit();
            // Only openudid is removed from the udid file; the anonymous id kept there stays.
            SharedPrefs.getUdidPrefs(c).edit().remove("openudid").commit();
        }
        RegisterEngine engine = ParamStore.getEngine();
        if (engine != null) {
            engine.clearIds();
        }
    }

    /**
     * The bundle params (as the header's "custom" values) and then the UserConfig2 additions.
     */
    static void applyHostValues(JSONObject header) {
        try {
            synchronized (BUNDLE_PARAMS) {
                if (BUNDLE_PARAMS.size() > 0) {
                    // An existing custom object is extended rather than replaced; a bundle key
                    // with the same name overwrites its value.
                    JSONObject custom = header.optJSONObject("custom");
                    if (custom == null) {
                        custom = new JSONObject();
                    }
                    for (String key : BUNDLE_PARAMS.keySet()) {
                        custom.put(key, BUNDLE_PARAMS.get(key));
                    }
                    header.put("custom", custom);
                }
            }
            UserConfig2 config = userConfig;
            if (config != null) {
                // Runs after the bundle values, so the host config can override anything put
                // before it.
                config.apply(header);
            }
        } catch (Exception e) {
            // Any exception stops the merge and is logged; the header keeps what was put so far,
            // and the round goes on.
            Logger.warn("DeviceRegister", "host header values: " + e);
        }
    }

    static void notifyIdChanged(String deviceId, String installId) {
        // Manager listeners hear first, then register listeners, each in the order they were
        // added.
        for (DeviceRegisterManager.Listener l : LISTENERS) {
            try {
                l.onIdChanged(deviceId, installId);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onIdChanged", t);
            }
        }
        for (DeviceRegister.Listener l : REGISTER_LISTENERS) {
            try {
                l.onDeviceIdUpdated(deviceId, installId);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onDeviceIdUpdated", t);
            }
        }
    }

    /**
     * After each register round: success, whether ids are present now, and whether the reply
     * changed them.
     */
    static void notifyRegisterFinished(boolean success, boolean idsPresent, boolean changed, boolean isRetry) {
        for (DeviceRegisterManager.Listener l : LISTENERS) {
            try {
                l.onStatusChanged(success, idsPresent);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onStatusChanged", t);
            }
        }
        for (DeviceRegister.Listener l : REGISTER_LISTENERS) {
            try {
                // If onDeviceInfoChanged throws, onRegisterFinished is skipped for that listener
                // only.
                l.onDeviceInfoChanged(changed, isRetry);
                l.onRegisterFinished(success);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onRegisterFinished", t);
            }
        }
    }

    static void notifyFlagChanged(boolean flag) {
        for (DeviceRegisterManager.Listener l : LISTENERS) {
            try {
                l.onFlagChanged(flag);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onFlagChanged", t);
            }
        }
    }

    /**
     * Used for device_register_result after each attempt; every listener receives the same params
     * object.
     */
    static void notifyEvent(String event, JSONObject params) {
        for (EventListener l : EVENT_LISTENERS) {
            try {
                l.onEvent(event, params);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onEvent", t);
            }
        }
    }

    /**
     * Called before every register attempt, so listeners may hear the same session id several
     * times.
     */
    static void notifySession(String sessionId) {
        for (SessionListener l : SESSION_LISTENERS) {
            try {
                l.onSessionRegistered(sessionId);
            } catch (Throwable t) {
                Logger.error("DeviceRegister", "onSessionRegistered", t);
            }
        }
    }
}

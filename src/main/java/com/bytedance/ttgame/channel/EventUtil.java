/*
 * Both public methods build a JSON parameter object and hand it, with an event name, to send. send
 * looks up the main internal service at call time, on every call.
 */
package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The init events of the SDK in the event log: the start of init, and each failure with its code
 * and message. They go through IMainInternalService.sendLog, so they carry the SDK's event prefix.
 */
public class EventUtil {
    private static final String TAG = "gsdk_init";
    static final String EVENT_INIT_START = "gsdk_initialization_start";
    static final String EVENT_INIT_FAIL = "gsdk_initialization_fail";

    public static void sendGsdkInitializationStart() {
        // The start event carries no parameters, only an empty object.
        send(EVENT_INIT_START, new JSONObject());
    }

    /**
     * code is the GSDKError code as text, msg its message (may be null).
     */
    public static void sendGsdkInitializationFail(String code, String msg) {
        JSONObject params = new JSONObject();
        // If put throws, a warning is logged and the event is still sent with whatever was added.
        try {
            params.put("error_code", code);
            // A null message becomes an empty string, so the parameter is always present.
            params.put("error_msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        send(EVENT_INIT_FAIL, params);
    }

    private static void send(String event, JSONObject params) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Without the service, the event is dropped with a warning and never queued. Events fired
        // before that service exists are lost.
        if (service == null) {
            Timber.tag(TAG).w("no main internal service, event %s dropped", event);
            return;
        }
        service.sendLog(event, params);
    }
}

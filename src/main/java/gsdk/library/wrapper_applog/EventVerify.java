/*
 * One shared instance holds the switch and the target host. logEvent and logMisc wrap their data
 * in a JSON body and hand it to post(), which sends each body on its own background task. The
 * logging methods check only the host, not the switch; isEnabled() combines the two.
 */
package gsdk.library.wrapper_applog;

import gsdk.library.wrapper_utility.BackgroundTask;
import gsdk.library.wrapper_utility.HttpClient;
import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Event verification: while enabled, every event and misc log is also posted, one at a time, to a
 * host that a tester set up, so the events a build sends can be checked as they happen.
 */
public final class EventVerify {

    private static final EventVerify INSTANCE = new EventVerify();
    /**
     * Both fields are volatile, so a switch or host set on one thread is seen by the threads that
     * log.
     */
    private volatile boolean enabled;
    private volatile String sendHost;

    private EventVerify() {
    }

    public static EventVerify inst() {
        return INSTANCE;
    }

    public void setSendHost(String host) {
        sendHost = host;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Needs a send host as well as the switch.
     */
    public boolean isEnabled() {
        return enabled && !TextUtil.isEmpty(sendHost);
    }

    void logEvent(String category, String tag, String label, long value, long extValue, long userId,
            long timestamp, JSONObject params) {
        try {
            JSONObject event = new JSONObject();
            event.put("category", category);
            event.put("tag", tag);
            event.put("label", label);
            event.put("value", value);
            event.put("ext_value", extValue);
            event.put("user_id", userId);
            event.put("datetime", AppLogManager.formatDate(timestamp));
            // params is copied by parsing its text again, so later changes to the caller's object
            // do not reach this body.
            if (params != null) {
                event.put("params", new JSONObject(params.toString()));
            }
            // A single event is still sent as an array under "event", for example
            // {"event":[{...}]}.
            JSONArray events = new JSONArray();
            events.put(event);
            post(new JSONObject().put("event", events));
        } catch (Exception e) {
            // A failure while building the body is only logged; the caller's event goes on as
            // before.
            Logger.warn("AppLog", "event verify: " + e);
        }
    }

    void logMisc(String key, JSONArray logs) {
        try {
            post(new JSONObject().put(key, logs));
        } catch (Exception e) {
            Logger.warn("AppLog", "event verify: " + e);
        }
    }

    private void post(JSONObject body) {
        // The host is read once, so the task posts to the host that was current when the body was
        // built, even if it changes later.
        String host = sendHost;
        if (TextUtil.isEmpty(host)) {
            return;
        }
        // The body is turned into bytes on the calling thread and only the post runs in the
        // background. A failed post is logged and is not retried.
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        new BackgroundTask() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    HttpClient.getDefault().post(host, data, headers, null);
                } catch (Exception e) {
                    Logger.warn("AppLog", "event verify post to " + host + ": " + e);
                }
            }
        }.execute();
    }
}

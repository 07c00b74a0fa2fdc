/*
 * Keeps one SdkMonitor per app id in a static concurrent map, created on the first get for that
 * id. The static setters and init replace values on the entry for an id, and later events of that
 * monitor pick them up. monitorEvent builds a flat JSON log from the event's own objects, the
 * custom params, the header and the app id, and hands it to the main internal service.
 */
package gsdk.library.wrapper_sdk_monitor;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK monitor of one app id (a module's own app, such as the share library's): its config and
 * report urls (this build uploads through the SDK's own monitor) and its custom params are kept by app id, and its events go to the SDK's monitor
 * (IMainInternalService.monitorStatusRate) with the custom params, the header and the app id added.
 */
public final class SdkMonitor {
    private static final Map<String, SdkMonitor> MONITORS = new ConcurrentHashMap<>();

    private final String aid;
    private volatile List<String> configUrls = new ArrayList<>();
    private volatile List<String> reportUrls = new ArrayList<>();
    private volatile JSONObject customParams = new JSONObject();
    private volatile SdkMonitorOptions.Extras extras;

    private SdkMonitor(String aid) {
        this.aid = aid;
    }

    /** The monitor of the app id. */
    public static SdkMonitor get(String aid) {
        // A null app id shares the entry of the empty id, and computeIfAbsent builds each monitor
        // only once, even when threads race.
        return MONITORS.computeIfAbsent(aid == null ? "" : aid, SdkMonitor::new);
    }

    public static void setConfigUrls(String aid, List<String> urls) {
        get(aid).configUrls = new ArrayList<>(urls);
    }

    public static void setReportUrls(String aid, List<String> urls) {
        get(aid).reportUrls = new ArrayList<>(urls);
    }

    public static void init(Context context, String aid, JSONObject customParams, SdkMonitorOptions.Extras extras) {
        SdkMonitor monitor = get(aid);
        // A null customParams is kept as an empty object, so monitorEvent can copy it without a
        // check.
        monitor.customParams = customParams == null ? new JSONObject() : customParams;
        monitor.extras = extras;
    }

    /** An event of the service with its status; extra is what the event carries. */
    public void monitorEvent(String service, int status, JSONObject duration, JSONObject extra) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Without the main internal service the event is dropped.
        if (main == null) {
            return;
        }
        JSONObject log = new JSONObject();
        try {
            // Later copies overwrite earlier keys: custom params replace keys from duration and
            // extra, the header replaces those, and aid always wins.
            copy(extra, log);
            copy(duration, log);
            copy(customParams, log);
            SdkMonitorOptions.Extras header = extras;
            if (header != null && header.getHeader() != null) {
                for (Map.Entry<String, String> entry : header.getHeader().entrySet()) {
                    log.put(entry.getKey(), entry.getValue());
                }
            }
            log.put("aid", aid);
        } catch (JSONException e) {
            // If a put fails, whatever was built up to that point is still sent.
            e.printStackTrace();
        }
        main.monitorStatusRate(service, status, log);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt keeps each value as it is, nested objects included.
            to.put(key, from.opt(key));
        }
    }
}

/*
 * Fetches the remote config and passes its "data" object to listeners. A listener that registers
 * gets the cached copy marked false. A fresh fetch reaches every listener marked true and replaces
 * the cache, which is volatile so other threads see it.
 */
package gsdk.library.wrapper_apm;

import android.net.Uri;

import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.services.slardar.config.IConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The monitor's remote config: fetched from the config hosts' settings path
 * (ReportConfig.settingsPath) through the host app's IHttpService when the first listener
 * registers, and again on fetch(). Each listener gets the config's "data" object; one that
 * registers later gets the last one at once. The host app registers it in ServiceManager as the
 * IConfigManager.
 */
public class RemoteConfigManager implements IConfigManager {
    private static final String TAG = "APM-Config";

    private final List<EventReporter> listeners = new CopyOnWriteArrayList<>();
    private volatile JSONObject config;
    /**
     * Guarded by this object's monitor and set only once, so registration schedules the background
     * fetch only once per instance.
     */
    private boolean fetchStarted;

    @Override
    public void registerConfigListener(EventReporter listener) {
        if (listener == null) {
            return;
        }
        // The listener is added before the cache is read, so a fetch finishing in between still
        // reaches it through fetch's loop. In that case it may get the same config twice, once
        // marked true and once marked false, but it never misses one.
        listeners.add(listener);
        JSONObject current = config;
        if (current != null) {
            listener.report(current, false);
        }
        boolean first;
        // The test and the set happen under one lock, so two threads registering at the same
        // moment cannot both schedule the fetch.
        synchronized (this) {
            first = !fetchStarted;
            fetchStarted = true;
        }
        if (first) {
            ApmThreadPools.getExecutor(ApmThreadType.IO).post(TaskDispatcher.create("apm-config", this::fetch));
        }
    }

    /**
     * Asks the config hosts in order, on the calling thread.
     *
     * @return whether one answered with a config
     */
    public boolean fetch() {
        NetworkConfig networkConfig = ServiceLocator.get(NetworkConfig.class);
        IHttpService http = ServiceLocator.get(IHttpService.class);
        if (networkConfig == null || http == null) {
            return false;
        }
        // Supplies the aid, device id and app version for the query; a key the header lacks is
        // sent as an empty string through optString.
        JSONObject header = ReportDispatcher.buildHeader();
        for (String host : networkConfig.getConfigHosts()) {
            String url = Uri.parse(HttpReportSender.baseUrl(host) + ReportConfig.settingsPath).buildUpon()
                    .appendQueryParameter(MonitorReportKeys.aid, header.optString(MonitorReportKeys.aid))
                    .appendQueryParameter("device_id", header.optString("device_id"))
                    .appendQueryParameter("os", "Android")
                    .appendQueryParameter("app_version", header.optString("app_version"))
                    .build().toString();
            try {
                HttpResponse response = http.doGet(url, null);
                if (response == null || response.getStatusCode() < 200 || response.getStatusCode() >= 300
                        || response.getBody() == null) {
                    continue;
                }
                // A body that is not JSON throws a JSONException, which is logged below; the loop
                // then moves on to the next host.
                JSONObject json = new JSONObject(new String(response.getBody(), StandardCharsets.UTF_8));
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    continue;
                }
                // Cached before the listeners are notified, so a listener registering during the
                // loop still gets it from registerConfigListener.
                config = data;
                for (EventReporter listener : listeners) {
                    listener.report(data, true);
                }
                return true;
            } catch (Exception e) {
                ApmLog.error(TAG, "config from " + host + " failed", e);
            }
        }
        // Reached when no host gave a config, including when the host list is empty; the cache and
        // the listeners stay as they were.
        return false;
    }

    /**
     * The last config fetched, or null.
     */
    public JSONObject getConfig() {
        return config;
    }
}

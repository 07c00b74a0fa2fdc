/*
 * A single instance must be given preferences and a ConfigProvider by init; until then reads give
 * empty settings and update stores nothing. All settings live as one JSON text under a key equal
 * to the provider's region, so each region keeps its own set. Reads parse that text afresh each
 * time, and update replaces it whole before telling every registered callback.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The captcha's settings by service ("sms", "verify", "qa", "common"), kept in preferences: each
 * service's object with its url_host and url_cdn. update stores a fetched settings object and tells
 * the callbacks (HTTP code, message, time taken).
 */
public final class SettingsCenter {
    /**
     * Created when the class loads; init fills in what it needs later.
     */
    public static final SettingsCenter INSTANCE = new SettingsCenter();
    private static final String PREFS = "account_turing_settings";

    private final List<SettingsFetcher.SettingsCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Both fields are volatile because init and the readers may run on different threads.
     */
    private volatile SharedPreferences preferences;
    private volatile ConfigProvider provider;

    private SettingsCenter() {
    }

    public void init(Context context, ConfigProvider configProvider) {
        // The application context keeps no Activity reachable from this singleton.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.provider = configProvider;
    }

    public void addCallback(SettingsFetcher.SettingsCallback callback) {
        callbacks.add(callback);
    }

    /** Stores the settings of a fetch that answered code (only a 200's settings are kept). */
    public void update(int code, String msg, JSONObject settings, long fetchTime) {
        // Only a 200 with settings is stored, under the current region's key; every other code
        // still reaches the callbacks.
        if (code == 200 && settings != null && preferences != null) {
            preferences.edit().putString(region(), settings.toString()).apply();
        }
        // Callbacks run on the caller's thread, after the settings were stored.
        for (SettingsFetcher.SettingsCallback callback : callbacks) {
            callback.onResponse(code, msg, fetchTime);
        }
    }

    /** The settings of a service; an empty object when there are none. */
    public JSONObject getServiceSettings(String service) {
        JSONObject all = all();
        // A null service or one absent from the stored set gives an empty object.
        JSONObject settings = service == null ? null : all.optJSONObject(service);
        return settings != null ? settings : new JSONObject();
    }

    public String getHost(String service) {
        return getServiceSettings(service).optString("url_host", null);
    }

    public String getCDN(String service) {
        return getServiceSettings(service).optString("url_cdn", null);
    }

    private String region() {
        ConfigProvider configProvider = provider;
        // Before init the key is "default".
        return configProvider == null ? "default" : configProvider.getRegion();
    }

    private JSONObject all() {
        SharedPreferences prefs = preferences;
        // The key follows the current region, so a region change reads a different stored set.
        String text = prefs == null ? null : prefs.getString(region(), null);
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

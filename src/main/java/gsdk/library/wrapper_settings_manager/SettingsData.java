/*
 * Holds the app settings and the user settings as two JSON objects that are never null. A null
 * argument is replaced by a new empty object, so readers can look up keys without a null check.
 */
package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

/**
 * The settings data: the app's settings, key to value, and the settings of the
 * signed-in user, if any. Null objects read as empty ones.
 */
public class SettingsData {
    private final JSONObject appSettings;
    private final JSONObject userSettings;

    public SettingsData(JSONObject appSettings, JSONObject userSettings) {
        this.appSettings = appSettings == null ? new JSONObject() : appSettings;
        this.userSettings = userSettings == null ? new JSONObject() : userSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }

    public JSONObject getUserSettings() {
        return userSettings;
    }
}

package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

/**
 * The result of a settings request (obfuscated name): a whether it succeeded, b the settings (SettingsData),
 * c the experiment (vid) info.
 */
public class k {
    public boolean a;
    public SettingsData b;
    public JSONObject c;
}

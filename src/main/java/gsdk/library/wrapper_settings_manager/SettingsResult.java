/*
 * A mutable result holder; a new one reads as failed, with null settings and null vid info, until
 * its fields are set.
 */
package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

/**
 * The result of a settings request: success whether it succeeded, settings the settings (SettingsData),
 * vidInfo the experiment (vid) info.
 */
public class SettingsResult {
    public boolean success;
    public SettingsData settings;
    public JSONObject vidInfo;
}

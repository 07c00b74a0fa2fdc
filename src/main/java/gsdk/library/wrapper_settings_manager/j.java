package gsdk.library.wrapper_settings_manager;

/**
 * The request service of the settings (obfuscated name): a fetches the settings from the server,
 * blocking, and answers with the result (SettingsResult).
 */
public interface j {
    SettingsResult a();
}

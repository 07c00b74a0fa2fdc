/*
 * A single blocking method to which a settings fetch is delegated.
 */
package gsdk.library.wrapper_settings_manager;

/**
 * The request service of the settings: request fetches the settings from the server,
 * blocking, and answers with the result (SettingsResult).
 */
public interface SettingsRequestService {
    SettingsResult request();
}

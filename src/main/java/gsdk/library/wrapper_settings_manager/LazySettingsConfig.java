/*
 * Lets the settings config be supplied by a call to create instead of being built up front.
 */
package gsdk.library.wrapper_settings_manager;

/**
 * A config of the settings that is built only when first needed: create builds it.
 */
public interface LazySettingsConfig {
    SettingsConfig create();
}

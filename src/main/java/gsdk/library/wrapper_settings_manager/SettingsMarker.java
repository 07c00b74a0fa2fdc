package gsdk.library.wrapper_settings_manager;

/**
 * 标记注解。
 */
public @interface SettingsMarker {
}

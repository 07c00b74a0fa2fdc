/*
 * Declares an annotation holding one required setting name string.
 */
package gsdk.library.wrapper_settings_manager;

public @interface SettingName {
    String name();

}

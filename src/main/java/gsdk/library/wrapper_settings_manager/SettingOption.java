/*
 * Declares a setting-option annotation; only key is required, every other element defaults to
 * zero, false or empty.
 */
package gsdk.library.wrapper_settings_manager;

public @interface SettingOption {
    String key();

    int priority() default 0;

    long interval() default 0;

    float weight() default 0;

    boolean enabled() default false;

    String defaultText() default "";

}

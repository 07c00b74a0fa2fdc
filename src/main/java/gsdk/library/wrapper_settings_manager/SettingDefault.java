/*
 * Declares setting defaults as annotation elements; threshold alone has no default, so every use
 * must supply it.
 */
package gsdk.library.wrapper_settings_manager;

public @interface SettingDefault {
    String title() default "";

    double threshold();

    int maxCount() default 0;

    long timeoutMillis() default 0;

    float scale() default 0;

    double ratio() default 0;

    boolean enabled() default false;

    String tag() default "";
}

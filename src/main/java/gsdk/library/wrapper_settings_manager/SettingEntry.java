/*
 * Declares a method annotation describing one setting entry; key, label and hint have no defaults
 * and must be given on every use, and class-file retention means reflection cannot see it at
 * runtime.
 */
package gsdk.library.wrapper_settings_manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置项实体注解，标注在方法上。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SettingEntry {
    String key();

    String label();

    String hint();

    boolean visible() default false;

    boolean readOnly() default false;

    boolean restartRequired() default false;

    int sortOrder() default 0;

    long timeoutMillis() default 0;

    float weight() default 0;

    boolean enabled() default false;

    String fallbackValue() default "";
}

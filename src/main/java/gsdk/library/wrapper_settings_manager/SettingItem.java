/*
 * Declares a method annotation for a setting item; label, key, group and category are required on
 * every use, and with class-file retention it is kept in class files but not visible through
 * runtime reflection.
 */
package gsdk.library.wrapper_settings_manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置项注解，标注在方法上。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SettingItem {
    String label();

    String key();

    String group();

    String category();

    boolean cached() default false;

    boolean visible() default false;

    boolean restartRequired() default false;

    int priority() default 0;

    long timeoutMillis() default 0;

    float weight() default 0;

    boolean enabled() default false;

    String defaultValue() default "";

}

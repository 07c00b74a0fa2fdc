package gsdk.library.wrapper_settings_manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于将一个设置项与其外部值来源（ValueSource）绑定的注解。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ValueSourceBinding {
    /**
     * 指定实现了 ValueSource 接口的类。
     *
     * @return ValueSource 的 Class 类型
     */
    Class<? extends ValueSource> valueSource();

}

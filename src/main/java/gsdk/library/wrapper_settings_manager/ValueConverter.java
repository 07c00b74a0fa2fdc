package gsdk.library.wrapper_settings_manager;

/**
 * 值转换接口，用于将字符串值与特定类型相互转换。
 */
public interface ValueConverter<T> {
    /**
     * 将字符串解析为值
     */
    T parse(String raw);

    /**
     * 将值格式化为字符串
     */
    String format(T value);
}

package gsdk.library.wrapper_settings_manager;

/**
 * 设置项的值来源，由 {@link ValueSourceBinding} 引用。
 */
public interface ValueSource<T> {
    /**
     * 获取设置项的值。
     */
    T getValue();
}

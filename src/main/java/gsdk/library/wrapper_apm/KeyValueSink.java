package gsdk.library.wrapper_apm;

/**
 * Description: the interface for consumers of key/value pair
 */
public interface KeyValueSink {

    /**
     * 功能：数据处理
     *
     * @param key   键
     * @param value 值
     */
    void put(String key, String value);
}

/*
 * Converts values to and from a string form in both directions.
 */
package gsdk.library.wrapper_push;

/**
 * 字符串序列化接口（如JSON）
 */
public interface StringConverter<T>{
    String serialize(T type);
    T deserialize(String json);
}

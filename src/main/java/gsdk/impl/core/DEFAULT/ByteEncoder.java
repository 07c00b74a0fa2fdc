/*
 * Turns a byte array into a string; as written it returns an empty string for every input, null
 * included.
 */
package gsdk.impl.core.DEFAULT;

public class ByteEncoder {
    public static String encode(byte[] value) {
        return "";
    }
}

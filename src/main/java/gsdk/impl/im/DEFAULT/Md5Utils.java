/*
 * Computes MD5 digests of strings and renders byte arrays as lowercase hex. WsConnectionManager
 * uses md5 to build its access_key header. Digest failures come back as null; bad arguments to
 * toHex throw.
 */
package gsdk.impl.im.DEFAULT;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String source) {
        try {
            // Null or empty input returns null instead of a digest.
            if (source == null || source.length() == 0) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source.getBytes(Charset.forName("UTF-8")));
            return toHex(messageDigest.digest());
        } catch (Throwable e) {
        }
        // Reached only after an exception has been swallowed, so any hashing failure also yields
        // null and callers must handle it.
        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else {
            return toHex(bytes, 0, bytes.length);
        }
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else {
            // Requires offset >= 0 and offset + length <= bytes.length; otherwise
            // IndexOutOfBoundsException is thrown.
            if (offset >= 0 && offset + length <= bytes.length) {
                char[] hexChars = new char[length * 2];
                int counter = 0;
                for (int i = 0; i < length; ++i) {
                    // Masking with 255 turns the signed byte into the range 0..255. Example: byte
                    // -1 becomes 255, giving high nibble 15 and low nibble 15, which is "ff". Byte
                    // 10 gives "0a".
                    int c = bytes[i + offset] & 255;
                    hexChars[counter++] = HEX_DIGITS[c >> 4];
                    hexChars[counter++] = HEX_DIGITS[c & 15];
                }
                return new String(hexChars, 0, hexChars.length);
            } else {
                throw new IndexOutOfBoundsException();
            }
        }
    }
}

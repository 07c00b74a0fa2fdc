/*
 * Computes MD5 digests as 32 lowercase hex characters; the String overload encodes with the
 * platform default charset and delegates to the byte overload.
 */
package gsdk.library.wrapper_account;

import java.security.MessageDigest;

public class Md5Util {
    private static final char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f'};

    public static String hexDigest(String str) {
        String result = null;
        try {
            // Any failure, including a null str, is printed, and null is returned.
            result = hexDigest(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String hexDigest(byte[] bytes) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hash = digest.digest();
            char[] arr = new char[32];
            int index = 0;
            // Each of the 16 digest bytes becomes two characters, high nibble first: byte 0xA3
            // gives 'a' then '3'. The & 0xf mask drops the sign bits that >>> keeps from the
            // promoted int.
            for (int i = 0; i < 16; i++) {
                byte b = hash[i];
                arr[index++] = hexChars[b >>> 4 & 0xf];
                arr[index++] = hexChars[b & 0xf];
            }
            result = new String(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

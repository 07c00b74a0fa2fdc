/*
 * Produces a key and iv for an encrypted request as two random lowercase hex strings, both drawn
 * from one shared SecureRandom.
 */
package gsdk.library.wrapper_applog;

import java.security.SecureRandom;

/**
 * A fresh key and iv for a request whose answer the server may encrypt: 32 and 16 random hex
 * characters, whose bytes are the AES-256 key and the iv (see NetworkClient.decrypt).
 */
final class KeyIvProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyIvProvider() {
    }

    static String[] generate() {
        // 16 random bytes give 32 hex characters, whose 32 ASCII bytes form the key; 8 bytes give
        // 16 characters, the 16-byte iv.
        return new String[]{randomHex(16), randomHex(8)};
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte b : data) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed "ff", so every
            // byte gives exactly two characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

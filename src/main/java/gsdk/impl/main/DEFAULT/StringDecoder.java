/*
 * decode returns its argument unchanged, null included, so callers get back exactly what they pass
 * in.
 */
package gsdk.impl.main.DEFAULT;

/**
 * Decoder of StringConstants' hidden strings. Their encoded forms are not in this source, so it
 * decodes nothing: it hands its input back.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}

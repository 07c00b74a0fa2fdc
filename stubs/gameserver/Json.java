package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Part of the server stand-in (see GameServer): JSON building and the ids and tokens the server derives from
 * what a request carries.
 */
final class Json {
    private Json() {
    }

    /** An object of name, value pairs; values go through toElement. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            object.add((String) pairs[i], toElement(pairs[i + 1]));
        }
        return object;
    }

    static JsonArray array(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(toElement(item));
        }
        return array;
    }

    /** A JsonElement as it is, a String that holds a JSON object or array parsed, other values as primitives. */
    static JsonElement toElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        String text = value.toString();
        String trimmed = text.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                return JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                // plain text that starts with a bracket
            }
        }
        return new JsonPrimitive(text);
    }

    static String string(JsonObject object, String name) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return null;
        }
        JsonElement value = object.get(name);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A 19-digit id that is always the same for the same parts. */
    static long id(String... parts) {
        byte[] digest = sha256(String.join("|", parts));
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (digest[i] & 0xff);
        }
        return (value & Long.MAX_VALUE) % 8_000_000_000_000_000_000L + 1_000_000_000_000_000_000L;
    }

    /** A URL-safe token that is always the same for the same parts. */
    static String token(String... parts) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sha256(String.join("|", parts)));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

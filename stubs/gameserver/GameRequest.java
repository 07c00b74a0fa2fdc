package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;
import okio.ByteString;

/**
 * Part of the server stand-in (see GameServer): one request as the handlers read it. The query, a form body
 * and a JSON body (gzip or not) are parsed once; param(name) looks in the form, then the query, then the
 * JSON body's top level.
 */
final class GameRequest {
    final String method;
    /** The path without leading or trailing slash, e.g. "gsdk/settings". */
    final String path;
    final HttpUrl url;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final byte[] body;
    /** The body as a JSON object, or null when it is not one. */
    final JsonObject json;
    private final RecordedRequest recorded;

    GameRequest(RecordedRequest recorded) {
        this.recorded = recorded;
        this.method = recorded.getMethod();
        this.url = recorded.getUrl();
        this.path = trimSlashes(url.encodedPath());
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        ByteString raw = recorded.getBody();
        byte[] bytes = raw == null ? new byte[0] : raw.toByteArray();
        if (isGzip(bytes)) {
            bytes = gunzip(bytes);
        }
        this.body = bytes;
        String contentType = header("Content-Type");
        String text = text();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, form);
        }
        this.json = parseJson(text);
    }

    static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    String header(String name) {
        return recorded.getHeaders().get(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The named parameter from the form, the query or the JSON body, in this order; null when absent. */
    String param(String name) {
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement value = json.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return null;
    }

    String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The host that the SDK meant to reach (before the host setting sent the request here). */
    String intendedHost() {
        String forwarded = header("X-Forwarded-Host");
        return forwarded != null ? forwarded : url.host();
    }

    private static boolean isGzip(byte[] bytes) {
        return bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
    }

    private static byte[] gunzip(byte[] bytes) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return bytes;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static JsonObject parseJson(String text) {
        String trimmed = text.trim();
        if (!trimmed.startsWith("{")) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(trimmed);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return method + " " + intendedHost() + "/" + path;
    }
}

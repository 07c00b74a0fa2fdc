/*
 * Performs the SDK's HTTP calls through a process-wide client that the app can replace. Callers
 * take getDefault(), and every request method funnels into one private execute. It opens an
 * HttpURLConnection, writes the optional body, checks the status and reads the whole response into
 * memory. String results decode the bytes as UTF-8.
 */
package gsdk.library.wrapper_utility;

import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The HTTP layer of the SDK libraries. getDefault() is what they call; the host app may replace it
 * with setDefault, for example with one that goes through its own network stack. This default
 * talks HTTP through HttpURLConnection. A status outside 2xx throws HttpResponseException.
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 15000;
    /**
     * Volatile, so a client set on one thread is seen by calls on others.
     */
    private static volatile HttpClient defaultClient = new HttpClient();

    public static HttpClient getDefault() {
        return defaultClient;
    }

    /**
     * A null client is ignored, so there is always one to call.
     */
    public static void setDefault(HttpClient client) {
        if (client != null) {
            defaultClient = client;
        }
    }

    /**
     * Passes a null body, so no output stream is opened for GET.
     */
    public String get(String url, Map<String, String> headers, RequestOptions2 options) throws Exception {
        return new String(execute("GET", url, null, headers), StandardCharsets.UTF_8);
    }

    public String post(String url, byte[] data, Map<String, String> headers, RequestOptions2 options) throws Exception {
        return new String(execute("POST", url, data, headers), StandardCharsets.UTF_8);
    }

    /**
     * Returns the raw response bytes, for bodies that are not text.
     */
    public byte[] postDataStream(String url, byte[] data, Map<String, String> headers, RequestOptions2 options)
            throws Exception {
        return execute("POST", url, data, headers);
    }

    /**
     * Sends the pairs as a form body.
     */
    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers,
            RequestOptions2 options) throws Exception {
        // Uri.Builder appends and encodes each pair: ("a","1") and ("b","2") give the body
        // a=1&b=2. A null query gives an empty body.
        Uri.Builder form = new Uri.Builder();
        if (params != null) {
            for (Pair<String, String> pair : params) {
                form.appendQueryParameter(pair.first, pair.second);
            }
        }
        String query = form.build().getEncodedQuery();
        byte[] body = query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8);
        // A copy, so the caller's map is not changed, and any Content-Type it set under that exact
        // key is overridden.
        java.util.HashMap<String, String> allHeaders = new java.util.HashMap<>();
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        allHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        return new String(execute("POST", url, body, allHeaders), StandardCharsets.UTF_8);
    }

    private static byte[] execute(String method, String url, byte[] body, Map<String, String> headers)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Connect and read each time out after 15 seconds, and a timeout reaches the caller as
            // an exception.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Output is enabled only when there is a body, so GET never writes one. An empty body
            // still opens the stream.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Any status from 200 through 299 passes. A 304 or 404 throws before the body is read.
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, method + " " + url + " answered " + status);
            }
            // Reads in 8 KB chunks until the end of the stream, holding the whole body in memory.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Per-request options. addCommonParams asks the client to add the SDK's common query
     * parameters to the URL.
     */
    public static class RequestOptions2 {
        public boolean addCommonParams;
    }
}

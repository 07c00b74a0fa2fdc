/*
 * Breaks a URL string into a base made of scheme, host and optional port, a path, and its query
 * parameters, using Android's Uri parser.
 */
package gsdk.library.wrapper_net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Map;

/**
 * Splits a URL for the Retrofit calls: host part and path apart, the query parameters into a map.
 */
public class UrlParser {
    /**
     * Returns ("scheme://host[:port]", "/path") and puts the URL's query parameters into params (when it is
     * not null); null for a URL without scheme or host.
     */
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        // Uri.getPort gives -1 when the URL names no port, and the base then has no port part.
        String host = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (params != null) {
            // Only the first value of a repeated name is kept, and names already present in params
            // are overwritten.
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    params.put(name, value);
                }
            }
        }
        return new Pair<>(host, path);
    }
}

package gsdk.library.wrapper_push;

/**
 * Part of the replacement of the maker's push library (not served): builds the URL of a path of the
 * push server, whose host the library is initialised with (PushOptions).
 */
public class UrlBuilder {
    private static volatile String host = "";

    public static void setHost(String pushHost) {
        host = pushHost == null ? "" : pushHost;
    }

    /** The host and the path, with one slash between them, e.g. https://host/cloudpush/pull/. */
    public static String build(String path) {
        String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}

/*
 * Shares one Gson instance and a process-wide volatile reference to the CommonParamsHandler set
 * through setCommonParamsHandler. appendCommonParams borrows the handler's URL builder to obtain
 * the common parameters as a map: it asks for them on a dummy URL and reads them back from the
 * query.
 */
package gsdk.library.wrapper_net;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON and common parameters for the network layer: the shared Gson, and the handler that TTNet is started
 * with, which adds the SDK's common parameters to request URLs.
 */
public class JsonUtil {
    public static final Gson GSON = new Gson();

    private static volatile CommonParamsHandler<?> commonParamsHandler;

    /**
     * Adds the SDK's common parameters to the requests of the network layer and hears of their outcome.
     *
     * @param <T> the request type of the network layer
     */
    public interface CommonParamsHandler<T> {
        void onRequest(String url, long cost, T request);

        void onError(String url, Throwable error, long cost, T request);

        /** Extra headers for a request of this kind of event; null for none. */
        Map<String, String> getHeaders(int event);

        /** The URL with the common parameters. */
        String addCommonParams(String url, boolean appendHost);

        String addCommonParams(String url, boolean appendHost, Object... params);

        void updateParams(Map<String, String> extra, boolean waitInit);

        /** Blocks until the parameters that need the event log's init are known. */
        void awaitInit();
    }

    public static void setCommonParamsHandler(CommonParamsHandler<?> handler) {
        commonParamsHandler = handler;
    }

    /** The handler TTNet was started with, or null before. */
    public static CommonParamsHandler<?> getCommonParamsHandler() {
        return commonParamsHandler;
    }

    /**
     * Puts the common parameters into the map (for requests that send them as form fields); those the map has
     * already stay. Without a handler the map is left as it is.
     */
    public static void appendCommonParams(Map<String, String> params, boolean isApi) {
        // Read once into a local, so a concurrent setCommonParamsHandler cannot swap the handler
        // between the null check and its use.
        CommonParamsHandler<?> handler = commonParamsHandler;
        if (handler == null || params == null) {
            return;
        }
        // The dummy URL has no query of its own, so every query parameter on the result came from
        // the handler. For example, a result ending in ?aid=1&os=2 adds aid and os unless the map
        // already holds them.
        String withParams = handler.addCommonParams("https://localhost/", isApi);
        if (withParams == null) {
            return;
        }
        Uri uri = Uri.parse(withParams);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // getQueryParameter gives the first value of a repeated name, and existing keys win,
            // so values the caller set are never overwritten.
            if (value != null && !params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }
}

/*
 * A reusable Builder gathers the URL and parameters, and get or post fixes them into a read-only
 * request with that method. Each build takes its own copy of the parameters.
 */
package gsdk.library.wrapper_account;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request: a passport call (URL, GET or POST, form parameters), or a web page's call of a bridge
 * method (ApiHandler), which names the method in url.
 */
public class ApiRequest {
    public final String url;
    public final String method;
    public final Map<String, String> params;

    private ApiRequest(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = Collections.unmodifiableMap(params);
    }

    public static class Builder {
        private String url;
        /**
         * Keeps first-insertion order; setting a name again replaces its value in place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** A parameter; a null value is left out. */
        public Builder param(String name, String value) {
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        /**
         * A null map is ignored. Each entry goes through param, so null values are dropped here
         * too.
         */
        public Builder params(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    param(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public ApiRequest get() {
            // Because of the copy, get(), then param("a", "1"), then post() yields a GET without a
            // and a POST with it.
            return new ApiRequest(url, "GET", new LinkedHashMap<>(params));
        }

        public ApiRequest post() {
            return new ApiRequest(url, "POST", new LinkedHashMap<>(params));
        }
    }
}

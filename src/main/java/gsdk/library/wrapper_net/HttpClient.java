/*
 * Wraps one immutable OkHttpClient built from a list of application interceptors and changes none
 * of OkHttp's other defaults.
 */
package gsdk.library.wrapper_net;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * An HTTP client of the SDK: an OkHttp client whose requests pass through the hooks it was built with
 * (OkHttp interceptors), in the order they were added. getDelegate gives that OkHttp client, which makes
 * the calls.
 */
public class HttpClient {
    private final OkHttpClient delegate;

    private HttpClient(OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public OkHttpClient getDelegate() {
        return delegate;
    }

    /** Collects hooks; each build makes a new client with the hooks added so far. */
    public static class Builder {
        private final List<Interceptor> hooks = new ArrayList<>();

        public Builder add(Interceptor hook) {
            // Null hooks are skipped, so a caller can pass an optional hook without checking it.
            if (hook != null) {
                hooks.add(hook);
            }
            return this;
        }

        public HttpClient build() {
            // A fresh OkHttp builder on every build gives each client its own connection pool and
            // dispatcher, and hooks added after a build reach only later clients.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor hook : hooks) {
                builder.addInterceptor(hook);
            }
            return new HttpClient(builder.build());
        }
    }
}

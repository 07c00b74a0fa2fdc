/*
 * OkHttp interceptor that either reroutes each request through another client or lets the chain go
 * on.
 */
package gsdk.library.wrapper_apm;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A hook that hands each request to another client (the delegate, with its own hooks) and answers with
 * that client's response; without a delegate the request goes on its own way.
 */
public class DelegatingNetworkHook implements Interceptor {
    private final OkHttpClient delegate;

    public DelegatingNetworkHook(OkHttpClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (delegate == null) {
            return chain.proceed(chain.request());
        }
        // The delegate runs the request as a new synchronous call. The rest of this chain's
        // interceptors are skipped and the delegate's own interceptors and settings apply. Its
        // IOException goes up to this chain's caller.
        return delegate.newCall(chain.request()).execute();
    }
}

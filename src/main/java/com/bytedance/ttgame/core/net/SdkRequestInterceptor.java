/*
 * Rewrites each outgoing request of the SDK's OkHttp client before it is sent, then hands the
 * rebuilt request on down the chain. It changes the URL first, then the headers, then this call's
 * timeouts. It reads its settings from TTRetrofitFactory (user agent, BOE switch and header) and
 * from TTNetUtil (common parameters, custom headers) anew at every request, so a change to them
 * applies from the next request on.
 */
package com.bytedance.ttgame.core.net;

import android.text.TextUtils;

import com.bytedance.retrofit2.http.AddCommonParam;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gsdk.library.wrapper_net.RequestTimeouts;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the SDK's part into each request of its Retrofit clients: the common parameters when the API method
 * asked for them (AddCommonParam true), the user agent, the BOE headers while BOE is on and TTNetUtil's
 * custom headers. Headers that the request sets itself are kept. Timeouts that the request carries as its
 * ExtraInfo (a RequestTimeouts) apply to it alone.
 */
final class SdkRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Only requests tagged under the AddCommonParam class get parameters, and their URL goes
        // through TTNetUtil as an API URL (isApi true).
        if (request.tag(AddCommonParam.class) != null) {
            HttpUrl url = HttpUrl.parse(TTNetUtil.addCommonParams(request.url().toString(), true));
            // When the rewritten URL does not parse, the request keeps its own URL instead of
            // failing.
            if (url != null) {
                builder.url(url);
            }
        }
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", TTRetrofitFactory.userAgent());
        }
        if (TTRetrofitFactory.isBoeEnable() && !TextUtils.isEmpty(TTRetrofitFactory.getBoeHeader())) {
            // header() replaces any existing value, so these two BOE headers win over values the
            // request set itself.
            builder.header("X-Tt-Env", TTRetrofitFactory.getBoeHeader());
            builder.header("x-use-boe", "1");
        }
        for (Map.Entry<String, String> header : TTNetUtil.getCustomHeaders().entrySet()) {
            // Custom headers only fill names that the request leaves unset.
            if (request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // A RequestTimeouts is looked for in the untyped tag; any other tag object leaves the
        // client's timeouts as they are.
        Object extra = request.tag();
        if (extra instanceof RequestTimeouts) {
            RequestTimeouts options = (RequestTimeouts) extra;
            // Only positive values apply, and zero or less keeps the client's 15 s. For example,
            // readTimeout 5000 gives a 5 s read limit for this call alone. The long is cast to int
            // milliseconds, and each with-call returns a new chain, hence the reassignment.
            if (options.connectTimeout > 0) {
                chain = chain.withConnectTimeout((int) options.connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (options.readTimeout > 0) {
                chain = chain.withReadTimeout((int) options.readTimeout, TimeUnit.MILLISECONDS);
            }
            if (options.writeTimeout > 0) {
                chain = chain.withWriteTimeout((int) options.writeTimeout, TimeUnit.MILLISECONDS);
            }
        }
        // The request goes on through the chain that carries any adjusted timeouts, not through
        // the original one.
        return chain.proceed(builder.build());
    }
}

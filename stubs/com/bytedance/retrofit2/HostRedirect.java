package com.bytedance.retrofit2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the one setting
 * that points the SDK's server hosts at a server of the game's choice. When the system property
 * {@value #PROPERTY} holds a URL, each request goes to that URL's scheme, host and port; its path and query
 * stay, and the host it was meant for travels in the X-Forwarded-Host header. Unset, requests go where the
 * SDK sends them.
 */
final class HostRedirect implements Interceptor {
    static final String PROPERTY = "gsdk.server.url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String setting = System.getProperty(PROPERTY);
        HttpUrl target = setting == null || setting.isEmpty() ? null : HttpUrl.parse(setting);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        HttpUrl redirected = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(redirected)
                .header("X-Forwarded-Host", url.host())
                .build());
    }
}

package com.bytedance.retrofit2;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the request about
 * to be sent, as ExpandCallback.onAsyncPreRequest sees it.
 */
public final class RequestBuilder {
    private final Request.Builder builder;
    private HttpUrl url;

    RequestBuilder(Request request) {
        this.builder = request.newBuilder();
        this.url = request.url();
    }

    public String getUrl() {
        return url.toString();
    }

    /** Replaces the URL; an invalid one is refused with IllegalArgumentException. */
    public void setUrl(String url) {
        this.url = HttpUrl.get(url);
    }

    public void addHeader(String name, String value) {
        builder.addHeader(name, value);
    }

    Request build() {
        return builder.url(url).build();
    }
}

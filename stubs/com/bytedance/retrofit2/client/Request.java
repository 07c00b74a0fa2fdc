package com.bytedance.retrofit2.client;

import java.util.Collections;
import java.util.List;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the request a call
 * sends, with its method, the URL the SDK meant (before the host setting redirects it) and its headers.
 */
public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;

    public Request(String method, String url, List<Header> headers) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList() : Collections.unmodifiableList(headers);
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }
}

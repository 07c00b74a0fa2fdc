package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): an HTTP answer,
 * with the body converted to the declared type when the status is 2xx, or the raw error body otherwise.
 */
public final class SsResponse<T> {
    private final Response rawResponse;
    private final T body;
    private final TypedInput errorBody;

    private SsResponse(Response rawResponse, T body, TypedInput errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> SsResponse<T> success(T body, Response rawResponse) {
        if (rawResponse == null || !rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must be successful");
        }
        return new SsResponse<>(rawResponse, body, null);
    }

    public static <T> SsResponse<T> error(TypedInput errorBody, Response rawResponse) {
        if (rawResponse == null || rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must not be successful");
        }
        return new SsResponse<>(rawResponse, null, errorBody);
    }

    public Response raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.getStatus();
    }

    public List<Header> headers() {
        return rawResponse.getHeaders();
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /** The converted body of a 2xx answer; null for an error answer or an empty body. */
    public T body() {
        return body;
    }

    /** The body of an error answer as it came; null for a 2xx answer. */
    public TypedInput errorBody() {
        return errorBody;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}

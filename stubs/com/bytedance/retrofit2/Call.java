package com.bytedance.retrofit2;

import java.io.IOException;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): one request to the
 * server, sent once, either synchronously ({@link #execute}) or in the background ({@link #enqueue}).
 */
public interface Call<T> extends Cloneable {
    /**
     * Sends the request on the calling thread and waits for the answer. An HTTP error status is not thrown:
     * it comes back as an unsuccessful SsResponse; a transport failure or an unreadable body throws.
     */
    SsResponse<T> execute() throws IOException;

    /**
     * Sends the request on a background thread. The callback's onResponse and onFailure run on the
     * Retrofit's callback executor (the main thread in the SDK), or on the background thread when it has none.
     */
    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    /** The request this call sends (built from its arguments). */
    com.bytedance.retrofit2.client.Request request();

    /** A new call of the same request, which can be sent again. */
    Call<T> clone();
}

package com.bytedance.retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): a Call that sends
 * its request through the Retrofit's OkHttp client.
 */
final class OkHttpCall<T> implements Call<T> {
    private final RetrofitImpl retrofit;
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private boolean executed;
    private okhttp3.Call rawCall;

    OkHttpCall(RetrofitImpl retrofit, ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public SsResponse<T> execute() throws IOException {
        markExecuted();
        return send(serviceMethod.toRequest(args));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        markExecuted();
        RetrofitImpl.CALL_EXECUTOR.execute(() -> {
            SsResponse<T> response;
            try {
                Request request = serviceMethod.toRequest(args);
                if (callback instanceof ExpandCallback) {
                    RequestBuilder builder = new RequestBuilder(request);
                    ((ExpandCallback<T>) callback).onAsyncPreRequest(builder);
                    request = builder.build();
                }
                response = send(request);
                if (callback instanceof ExpandCallback) {
                    ((ExpandCallback<T>) callback).onAsyncResponse(this, response);
                }
            } catch (Throwable t) {
                deliver(() -> callback.onFailure(this, t));
                return;
            }
            final SsResponse<T> answer = response;
            deliver(() -> callback.onResponse(this, answer));
        });
    }

    private void deliver(Runnable runnable) {
        Executor executor = retrofit.callbackExecutor;
        if (executor == null) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    @SuppressWarnings("unchecked")
    private SsResponse<T> send(Request request) throws IOException {
        okhttp3.Call call;
        synchronized (this) {
            if (canceled) {
                throw new IOException("Canceled");
            }
            call = retrofit.client.newCall(request);
            rawCall = call;
        }
        try (okhttp3.Response response = call.execute()) {
            return (SsResponse<T>) (SsResponse<?>) serviceMethod.toResponse(response);
        }
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    @Override
    public void cancel() {
        okhttp3.Call call;
        synchronized (this) {
            canceled = true;
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public com.bytedance.retrofit2.client.Request request() {
        Request request;
        try {
            request = serviceMethod.toRequest(args);
        } catch (IOException e) {
            throw new IllegalStateException("the call's request can not be built", e);
        }
        java.util.List<com.bytedance.retrofit2.client.Header> headers = new java.util.ArrayList<>();
        for (kotlin.Pair<? extends String, ? extends String> header : request.headers()) {
            headers.add(new com.bytedance.retrofit2.client.Header(header.getFirst(), header.getSecond()));
        }
        return new com.bytedance.retrofit2.client.Request(request.method(), request.url().toString(), headers);
    }

    @Override
    public Call<T> clone() {
        return new OkHttpCall<>(retrofit, serviceMethod, args);
    }
}

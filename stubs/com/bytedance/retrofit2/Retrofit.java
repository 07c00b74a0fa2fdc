package com.bytedance.retrofit2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): makes the
 * implementation of an API interface whose methods carry the http annotations (GET, POST, Query, Field,
 * Body, Header, Url, AddCommonParam...). Each call builds an OkHttp request from the annotations and the
 * arguments and converts a JSON answer to the declared type with Gson.
 *
 * When the system property {@value HostRedirect#PROPERTY} holds a URL (the server stand-in sets it), every
 * request is sent to that URL's scheme, host and port instead, with its path and query kept.
 */
public interface Retrofit {
    /** An implementation of the API interface; its methods return Call or a type a CallAdapter handles. */
    <T> T create(Class<T> service);

    String baseUrl();

    final class Builder {
        private String baseUrl;
        private OkHttpClient client;
        private Executor callbackExecutor;
        private Gson gson;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        /** The URL that relative paths resolve against; it may be a full request URL. */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** The OkHttp client that sends the requests; a shared default when not set. */
        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** Where enqueued calls deliver onResponse and onFailure; the background thread when not set. */
        public Builder callbackExecutor(Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
            return this;
        }

        /** The Gson that reads response bodies and writes Body objects; a plain Gson when not set. */
        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            OkHttpClient base = client != null ? client : RetrofitImpl.defaultClient();
            OkHttpClient redirected = base.newBuilder().addInterceptor(new HostRedirect()).build();
            return new RetrofitImpl(baseUrl, redirected, callbackExecutor, gson != null ? gson : new Gson(),
                    new ArrayList<>(callAdapterFactories));
        }
    }
}

/*
 * Owns the single OkHttp client, created lazily without a cache by getClient or with a disk cache
 * by init. init may run after getClient has already built a client; it then replaces that client,
 * and TTRetrofitFactory picks up the new one on its next client() call.
 */
package com.bytedance.ttgame.core.net;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP engine: one OkHttp client that every Retrofit of the SDK and every INetworkClient shares
 * (connections, threads, and after init a response cache in the app's cache directory).
 */
public final class TTService {
    /**
     * 10 MiB: 10 × 1024 × 1024 = 10 485 760 bytes.
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static volatile Context appContext;
    private static volatile OkHttpClient client;

    private TTService() {
    }

    /** Builds the client with its disk cache; before init, a client without cache is used. */
    public static synchronized void init(Application application) {
        appContext = application.getApplicationContext();
        File cacheDir = new File(application.getCacheDir(), "ttnet_cache");
        // This always replaces any earlier client, including one that getClient built.
        client = newBuilder().cache(new Cache(cacheDir, CACHE_SIZE)).build();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static OkHttpClient getClient() {
        // Double-checked locking: because client is volatile, other threads see only a fully built
        // client.
        if (client == null) {
            synchronized (TTService.class) {
                if (client == null) {
                    client = newBuilder().build();
                }
            }
        }
        return client;
    }

    private static OkHttpClient.Builder newBuilder() {
        // Connect, read and write each get 15 s, and SdkRequestInterceptor can change them for a
        // single request.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
    }
}

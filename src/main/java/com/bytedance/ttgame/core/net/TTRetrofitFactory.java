/*
 * Holds the SDK-wide request settings given to init and builds each Retrofit on a cached OkHttp
 * client, which is TTService's client with SdkRequestInterceptor added. The interceptor reads
 * userAgent, isBoeEnable and getBoeHeader at every request, so init may come before or after
 * Retrofits are built. client and mainThread are created lazily under the class lock, and client
 * is rebuilt whenever TTService hands out a different client.
 */
package com.bytedance.ttgame.core.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.main.internal.net.LiveDataCallAdapterFactory;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * Builds the SDK's Retrofit clients: all share TTService's OkHttp client, send the SDK's headers (user agent
 * of the game's package and version, the BOE test-environment headers while BOE is on, the custom headers of
 * TTNetUtil), add the common parameters where an API method asks for them, deliver callbacks on the main
 * thread and can return LiveData&lt;ApiResponse&lt;T&gt;&gt;.
 */
public final class TTRetrofitFactory {
    private static volatile String packageName;
    private static volatile String versionCode;
    private static volatile boolean boeEnable;
    private static volatile String boeHeader;
    /**
     * engine is the TTService client that sdkClient was derived from, and comparing it by identity
     * detects a replacement.
     */
    private static OkHttpClient engine;
    private static OkHttpClient sdkClient;
    private static Executor mainThread;

    private TTRetrofitFactory() {
    }

    /**
     * @param boeEnable whether requests go to the BOE test environment named by boeHeader
     */
    public static void init(String packageName, String versionCode, boolean boeEnable, String boeHeader) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.versionCode = versionCode;
        TTRetrofitFactory.boeEnable = boeEnable;
        TTRetrofitFactory.boeHeader = boeHeader;
    }

    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .callbackExecutor(mainThread())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    /** TTService's client with the SDK's interceptor; rebuilt when TTService gets a new client. */
    static synchronized OkHttpClient client() {
        OkHttpClient current = TTService.getClient();
        // The identity check rebuilds after TTService.init swaps clients. For example, a first
        // call before init derives from the uncached client, and the first call after init derives
        // from the cached one.
        if (sdkClient == null || engine != current) {
            engine = current;
            // newBuilder shares the engine's connection pool and dispatcher, so the two clients
            // differ only by the interceptor.
            sdkClient = current.newBuilder().addInterceptor(new SdkRequestInterceptor()).build();
        }
        return sdkClient;
    }

    private static synchronized Executor mainThread() {
        if (mainThread == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Each Runnable is posted to the main looper's queue and runs later, never inline.
            mainThread = handler::post;
        }
        return mainThread;
    }

    static String userAgent() {
        // For example, package a.b.game, version 12 and Android 13 on model M1 give "a.b.game/12
        // (Android 13; M1)". Without a package name, only the part in parentheses is used.
        String agent = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        if (TextUtils.isEmpty(packageName)) {
            return "(" + agent + ")";
        }
        return packageName + "/" + versionCode + " (" + agent + ")";
    }

    static boolean isBoeEnable() {
        return boeEnable;
    }

    static String getBoeHeader() {
        return boeHeader;
    }
}

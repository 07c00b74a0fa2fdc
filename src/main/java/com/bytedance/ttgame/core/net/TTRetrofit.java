/*
 * Wraps one Retrofit, built at construction for the given base URL, and forwards service creation
 * and baseUrl to it.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofit;

/**
 * The SDK's IRetrofit: a Retrofit of TTRetrofitFactory for one base URL.
 */
public class TTRetrofit implements IRetrofit {
    private final Retrofit retrofit;

    public TTRetrofit(String baseUrl) {
        // The OkHttp client is fixed here, so a later client change in TTService only reaches
        // TTRetrofits created afterwards.
        this.retrofit = TTRetrofitFactory.createRetrofit(baseUrl);
    }

    @Override
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    @Override
    public String baseUrl() {
        return retrofit.baseUrl();
    }

    @Override
    public String toString() {
        return "TTRetrofit(" + baseUrl() + ")";
    }
}

/*
 * Hands out a fresh TTRetrofit for every base URL asked for, and all of them share the one OkHttp
 * client that TTRetrofitFactory keeps.
 */
package com.bytedance.ttgame.core.net;

import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

/**
 * The IRetrofitService of the service registry: a new TTRetrofit for each base URL.
 */
public class RetrofitService implements IRetrofitService {
    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new TTRetrofit(baseUrl);
    }
}

package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Makes the Retrofit clients through which the SDK's modules call their servers.
 */
public interface IRetrofitService extends IModuleApi {
    /**
     * A new client for the server at this base URL; a full request URL works too, since API methods with a
     * Url parameter send to that URL.
     */
    IRetrofit createNewRetrofit(String baseUrl);
}

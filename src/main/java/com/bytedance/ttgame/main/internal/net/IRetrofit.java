/*
 * Narrows Retrofit to the client that IRetrofitService builds for one base URL.
 */
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.Retrofit;

/**
 * A Retrofit bound to one server base URL, as IRetrofitService.createNewRetrofit makes it: create(Api.class)
 * gives the implementation of an API interface whose calls go to that server with the SDK's headers and,
 * where a method asks for them, its common parameters.
 */
public interface IRetrofit extends Retrofit {
    /**
     * This is redeclared from Retrofit without any change to its signature.
     */
    @Override
    <T> T create(Class<T> service);
}

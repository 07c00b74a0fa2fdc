/*
 * Adapts Retrofit calls whose declared return type is LiveData<ApiResponse<T>>. get checks that
 * type, and the converter is then told to parse the body as T. adapt wraps the Call in a LiveData
 * that enqueues it once, when the first observer becomes active. Either callback posts a single
 * ApiResponse, and the call is never repeated afterwards.
 */
package com.bytedance.ttgame.main.internal.net;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.CallAdapter;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets API methods return LiveData&lt;ApiResponse&lt;T&gt;&gt;: the request is sent when the LiveData first becomes
 * active, and its outcome is posted as one ApiResponse.
 */
public class LiveDataCallAdapterFactory implements CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (!(returnType instanceof ParameterizedType)
                || ((ParameterizedType) returnType).getRawType() != LiveData.class) {
            // Returning null tells Retrofit that this factory does not handle the type, so another
            // factory can be tried.
            return null;
        }
        Type observed = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (!(observed instanceof ParameterizedType)
                || ((ParameterizedType) observed).getRawType() != ApiResponse.class) {
            // A LiveData of anything other than ApiResponse<T>, such as LiveData<String>, fails
            // when the API is created instead of being passed on.
            throw new IllegalArgumentException("LiveData must hold ApiResponse<T>: " + returnType);
        }
        // For LiveData<ApiResponse<User>>, bodyType is User, so the converter turns the body into
        // a User.
        final Type bodyType = ((ParameterizedType) observed).getActualTypeArguments()[0];
        return new CallAdapter<Object, LiveData<ApiResponse<Object>>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public LiveData<ApiResponse<Object>> adapt(final Call<Object> call) {
                return new LiveData<ApiResponse<Object>>() {
                    // onActive runs again each time observers return after all have left. This
                    // flag makes only the first time enqueue, since a Retrofit Call can be run
                    // once. Later observers receive the last posted value.
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, SsResponse<Object> response) {
                                    // postValue is used because the callback may arrive off the
                                    // main thread.
                                    postValue(new ApiResponse<>(response));
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    postValue(new ApiResponse<>(t));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}

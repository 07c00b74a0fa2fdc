/*
 * Two forms of the same GET on the cloud config path: LiveData for observers, and a Call the
 * caller executes or enqueues itself. In both, the query map becomes the URL's query string.
 */
package com.bytedance.ttgame.module.cloud;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

/** The SDK server's cloud config of the login UI, for the channel named in the query. */
public interface CloudApi {
    @GET("gsdk/cloud/config")
    LiveData<ApiResponse<RequestCloudResponse>> requestCloud(@QueryMap Map<String, String> params);

    @GET("gsdk/cloud/config")
    Call<RequestCloudResponse> requestCloudWithCall(@QueryMap Map<String, String> params);
}

/*
 * A Retrofit service interface with one GET that returns a call for a LocationResponse. The
 * boolean tells the client whether to add its common parameters, and LocationCommon always passes
 * true.
 */
package com.bytedance.ttgame.module.loccom.impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

/**
 * The SDK server's IP location: where the device that sends the request (named by the common
 * parameters) is.
 */
public interface LocationApi {
    @GET("gsdk/location/ip")
    Call<LocationResponse> getIpLocation(@AddCommonParam boolean addCommonParams);
}

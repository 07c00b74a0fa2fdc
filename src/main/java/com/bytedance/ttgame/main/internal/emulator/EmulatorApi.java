/*
 * Declares one Retrofit GET to the emulator check; the returned Call is executed or enqueued by
 * the caller.
 */
package com.bytedance.ttgame.main.internal.emulator;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

/**
 * The SDK server's emulator check: it answers whether the device that sends the request (named by
 * the common parameters) is an emulator.
 */
public interface EmulatorApi {
    /**
     * The AddCommonParam flag decides whether the device's common parameters go on the request,
     * and the server identifies the device by them.
     */
    @GET("gsdk/device/is_emulator")
    Call<EmulatorResponse> whetherDeviceIsSimulator(@AddCommonParam boolean addCommonParams);
}

package com.bytedance.ttgame.module.upgrade.http;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

import gsdk.library.wrapper_net.RequestTimeouts;

/** The SDK server's upgrade check. */
public interface IUpgradeAPI {

    /**
     * @param addCommonParams whether the SDK's common parameters (app and device ids...) are added
     * @param path            the check's path below the SDK server
     * @param options         the request's timeouts
     */
    @GET
    Call<UpgradeCheckResponse> fetchUpgradeInfo(@AddCommonParam boolean addCommonParams, @Url String path,
                                                @Query("app_name") String appName,
                                                @Query("channel") String channel,
                                                @Query("client_version") String clientVersion,
                                                @ExtraInfo RequestTimeouts options);
}

package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.util.Map;

/**
 * The SDK's HTTP services for the libraries that make their own requests (event log, push, network
 * layer).
 */
public interface INetService extends IModuleApi {
    /** A client whose requests go out the way the SDK's Retrofit calls do (same client, headers and host). */
    INetworkClient newTTLogNetworkClient(Context context);

    /**
     * The URL with the SDK's common parameters and then the given ones added, each only where the URL does not
     * carry it already.
     *
     * @param isApi whether the URL is an API call (as opposed to a page or a log upload)
     */
    String addCommonParams(String url, boolean isApi, Map<String, String> params);
}

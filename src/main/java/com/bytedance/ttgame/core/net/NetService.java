/*
 * Both methods delegate: each newTTLogNetworkClient call returns a fresh TTNetworkClient, and
 * TTNetUtil adds the common parameters.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;

import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.util.Map;

/**
 * The INetService of the service registry.
 */
public class NetService implements INetService {
    @Override
    public INetworkClient newTTLogNetworkClient(Context context) {
        return new TTNetworkClient();
    }

    @Override
    public String addCommonParams(String url, boolean isApi, Map<String, String> params) {
        // The url, isApi and params are passed on unchanged, and TTNetUtil's result is returned as
        // it is.
        return TTNetUtil.appendCommonParams(url, isApi, params);
    }
}

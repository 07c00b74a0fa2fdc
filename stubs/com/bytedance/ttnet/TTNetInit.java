package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import gsdk.library.wrapper_net.JsonUtil;

/**
 * Stand-in for the maker's TTNet start-up, which is not served: the SDK's requests go through OkHttp (see
 * com.bytedance.retrofit2 and com.bytedance.ttgame.core.net), so starting TTNet means handing the common
 * parameters handler to the network layer; there is no native kernel to load.
 */
public final class TTNetInit {
    private static volatile boolean initialized;

    private TTNetInit() {
    }

    /**
     * @param commonParams adds the SDK's common parameters to API URLs from now on
     * @param monitorHook  hears of requests in the maker's library; not called here
     * @param extra        not used
     * @param mainProcess  whether this is the app's main process
     */
    public static void tryInitTTNet(Context context, Application application,
            JsonUtil.CommonParamsHandler<?> commonParams, Object monitorHook, Object extra, boolean mainProcess) {
        JsonUtil.setCommonParamsHandler(commonParams);
        initialized = true;
    }

    /** Loads the native network kernel in the maker's library; OkHttp needs none. */
    public static void forceInitCronetKernel() {
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

package com.bytedance.common.wschannel.server;

import com.bytedance.common.wschannel.app.IWsApp;

/**
 * Stand-in for the long-connection library's service, which is not served: only the key under which
 * an app is kept in the app map, its channel id (one app per channel, as the engine keeps them).
 */
public class WsChannelService {
    private WsChannelService() {
    }

    public static int a(IWsApp app) {
        return app.getChannelId();
    }
}

/*
 * A static helper rather than a BaseModule. Its one method connects Rocket's deep-link callback to
 * a bridge event on the fixed Unity tunnel, and each url becomes one event sent to the game.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;

import org.json.JSONObject;

/**
 * The Unity side of deep links.
 */
public class AppServiceModule {
    private static final String TAG = "AppServiceModule";
    private static final String TUNNEL = "tunnel_unity";
    static final String EVENT_DEEP_LINK_URL_RESULT = "requestDeepLinkUrlResult";

    /**
     * Hands the SDK a deep-link callback that sends each url that opens the game (Rocket's
     * handleIntent) to the game as the event "requestDeepLinkUrlResult" {"url"} on "tunnel_unity".
     */
    public static void registerDeeplinkCallback() {
        // The event is registered on the tunnel before the callback is installed, so it is already
        // registered when the first url is sent.
        GBridgeManager.registerEvent(TUNNEL, EVENT_DEEP_LINK_URL_RESULT);
        Rocket.getInstance().setDeepLinkUrlCallback(new DeepLinkUrlCallback() {
            @Override
            public void onResult(String url) {
                // Each url gets a fresh JSON object, filled through BaseModule.add and logged
                // before it is sent.
                JSONObject result = new JSONObject();
                BaseModule.add(result, "url", url);
                SdkLog.v(TAG, "onResult, deep link: " + url);
                GBridgeManager.sendEvent(TUNNEL, EVENT_DEEP_LINK_URL_RESULT, result);
            }
        });
    }
}

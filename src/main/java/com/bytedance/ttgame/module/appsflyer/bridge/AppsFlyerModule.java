/*
 * The module's only work is done by the static setAFDeepLinkDataCallback, which needs no instance.
 * It looks up the AppsFlyer service and installs an anonymous callback that copies each deep-link
 * map into a JSONObject and sends it as a bridge event. The instance fields serve only
 * getBridgeTunnel. Events go out on the fixed TUNNEL constant, not on the tunnel given to the
 * constructor.
 */
package com.bytedance.ttgame.module.appsflyer.bridge;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;

import org.json.JSONObject;

import java.util.Map;

/**
 * Bridge module of AppsFlyer. Its deep-link data reaches the game as the event
 * "requestAppsFlyerDataResult" on "tunnel_unity".
 */
public class AppsFlyerModule implements BaseModule {
    private static final String TAG = "AppsFlyerModule";
    private static final String TUNNEL = "tunnel_unity";
    private static final String EVENT_APPSFLYER_DATA_RESULT = "requestAppsFlyerDataResult";

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public AppsFlyerModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /**
     * Sends each AppsFlyer deep link to the game as {"link", "deep_link_value"}; a key whose value
     * is null is left out. The application registers that event on the tunnel.
     */
    public static void setAFDeepLinkDataCallback() {
        // The service is looked up when the method is called. If it is absent, nothing is
        // registered, and a later call can try again.
        IAppsFlyerService service = ServiceManager.get().getService(IAppsFlyerService.class);
        if (service == null) {
            SdkLog.w(TAG, "setAFDeepLinkDataCallback: no IAppsFlyerService, nothing registered");
            return;
        }
        // Each call installs a new callback that replaces the one before, so repeated calls do not
        // send duplicate events.
        service.setAFDeepLinkDataCallback(new AppsFlyerDeepLinkCallback() {
            @Override
            public void onAppsFlyerDeepLinking(Map<String, String> data) {
                JSONObject result = new JSONObject();
                // A null map still sends the event, with an empty object.
                if (data != null) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        if (entry.getValue() != null) {
                            BaseModule.add(result, entry.getKey(), entry.getValue());
                        }
                    }
                }
                SdkLog.v(TAG, "onAppsFlyerDeepLinking, data: " + result);
                GBridgeManager.sendEvent(TUNNEL, EVENT_APPSFLYER_DATA_RESULT, result);
            }
        });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}

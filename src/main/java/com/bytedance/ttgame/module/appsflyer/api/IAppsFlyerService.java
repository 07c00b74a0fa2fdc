/*
 * Service interface that the appsflyer boot Task fetches through ModuleManager and that
 * AppsFlyerModule fetches through ServiceManager to install its deep-link callback.
 */
package com.bytedance.ttgame.module.appsflyer.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The AppsFlyer attribution service.
 */
public interface IAppsFlyerService extends IModuleApi {
    String getAppsFlyerUID(Context context);

    void updateServerUninstallToken(Context context, String token);

    /**
     * Replaces the deep-link callback; null stops the delivery.
     */
    void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback dataCallback);
}

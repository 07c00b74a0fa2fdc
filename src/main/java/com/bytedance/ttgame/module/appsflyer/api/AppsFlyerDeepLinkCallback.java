/*
 * Listener interface that AppsFlyerModule implements to turn each deep-link map into a bridge
 * event.
 */
package com.bytedance.ttgame.module.appsflyer.api;

import java.util.Map;

/**
 * Receives the data of an AppsFlyer deep link ("link" and "deep_link_value").
 */
public interface AppsFlyerDeepLinkCallback {
    void onAppsFlyerDeepLinking(Map<String, String> data);
}

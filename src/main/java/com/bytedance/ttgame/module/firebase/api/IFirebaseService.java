/*
 * Interface of the Firebase module: event logging, plus typed reads of remote config values and
 * defaults that the game can supply up front.
 */
package com.bytedance.ttgame.module.firebase.api;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

/**
 * Firebase analytics and remote config for the game.
 */
public interface IFirebaseService extends IModuleApi {
    /**
     * Logs an analytics event; an event without params is dropped.
     */
    void sendAnalyticsEvent(Context context, String event, Bundle eventParams);

    /**
     * Logs a pay event whose value is the payment scaled by the remote setting
     * "firebase_coefficient"; nothing is logged while that setting is 0 or missing.
     */
    void sendPayAnalyticsEvent(Context context, String event, float payment, String currencyCode);

    void setFirebaseRemoteConfigDefaults(JSONObject jsonObject);

    /**
     * Each of the four getters reads one key as the type in its name.
     */
    String getFirebaseRemoteConfigStringValueForKey(String key);

    boolean getFirebaseRemoteConfigBooleanValueForKey(String key);

    double getFirebaseRemoteConfigDoubleValueForKey(String key);

    long getFirebaseRemoteConfigLongValueForKey(String key);
}

/*
 * Static helpers for the event log's values. Custom headers build up in one shared Bundle: init
 * and updateCustomHeadersLocation both go through putCustomHeaders, which keeps only non-empty
 * values, merges them into the Bundle under its lock and passes just the new ones to
 * AppLogManager. getCustomHeaders reads a copy of the Bundle. The channel and the attribution ids
 * are computed on each call and never stored.
 */
package com.bytedance.ttgame.core.applog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;

import gsdk.library.wrapper_applog.AppLogManager;
import gsdk.library.wrapper_pangolinsdk.PangolinChannel;

/**
 * The SDK's values for the event log: the channel, the custom header values (channel operator,
 * location) and the attribution ids of the optional AppsFlyer and Adjust modules.
 */
public final class ApplogUtils {

    /**
     * Holds every value put so far, across init and location updates. It also serves as the lock
     * for reads and writes, and keys are only added or overwritten here, never removed.
     */
    private static final Bundle CUSTOM_HEADERS = new Bundle();

    private ApplogUtils() {
    }

    /**
     * Puts the config's channel operator into the event log's custom header.
     */
    public static void init(Context context, SdkConfig sdkConfig) {
        // A null config or an empty channel operator leaves the headers untouched.
        String channelOp = sdkConfig != null ? sdkConfig.getChannelOp() : null;
        if (!TextUtils.isEmpty(channelOp)) {
            putCustomHeaders(new String[]{"channel_op"}, new String[]{channelOp});
        }
    }

    /**
     * The pangolin channel of the build, else channel_data, else channel, else "GooglePlay".
     */
    public static String getChannel(Context context, SdkConfig sdkConfig) {
        // Example: no pangolin channel, channel_data "" and channel null give "GooglePlay";
        // channel_data "store1" wins over any channel. At each step an empty string counts as
        // absent.
        String pangolinChannel = PangolinChannel.get(context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        }
        if (!TextUtils.isEmpty(sdkConfig.channel_data)) {
            return sdkConfig.channel_data;
        }
        return TextUtils.isEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
    }

    /**
     * The stored location goes into the custom header as country, province, city and country_code;
     * empty values are left out.
     */
    public static void updateCustomHeadersLocation(String country, String province, String city, String countryCode) {
        putCustomHeaders(new String[]{"country", "province", "city", "country_code"},
                new String[]{country, province, city, countryCode});
    }

    /**
     * A copy of the custom header values set so far.
     */
    public static Bundle getCustomHeaders() {
        synchronized (CUSTOM_HEADERS) {
            // The copy is taken under the lock, so a caller never sees a half-applied update and
            // cannot change the shared Bundle.
            return new Bundle(CUSTOM_HEADERS);
        }
    }

    /**
     * Null without the AppsFlyer module.
     */
    public static String getAppsFlyerUID(Context context) {
        IAppsFlyerService service = ModuleManager.INSTANCE.getService(IAppsFlyerService.class);
        return service != null ? service.getAppsFlyerUID(context) : null;
    }

    /**
     * The Adjust device id, looked up by name since the Adjust module is optional; null without it.
     */
    public static String getAdjustDid() {
        try {
            // getAdid is invoked as a static method, with a null receiver. Any Throwable, from a
            // missing class or method to a failure inside the call, yields null, and so does a
            // null id.
            Object adid = Class.forName("com.adjust.sdk.Adjust").getMethod("getAdid").invoke(null);
            return adid != null ? adid.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static void putCustomHeaders(String[] keys, String[] values) {
        Bundle changed = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            // Empty or null values are skipped, so they never clear a value stored earlier: a
            // location update with an empty city keeps the previous city.
            if (!TextUtils.isEmpty(values[i])) {
                changed.putString(keys[i], values[i]);
            }
        }
        // With nothing to apply, the event log is never called with an empty set.
        if (changed.size() == 0) {
            return;
        }
        synchronized (CUSTOM_HEADERS) {
            CUSTOM_HEADERS.putAll(changed);
        }
        // Only the changed keys go to the event log, and the call is made outside the lock so the
        // log does not hold it.
        AppLogManager.setCustomHeader(changed);
    }
}

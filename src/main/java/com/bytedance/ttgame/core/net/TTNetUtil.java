/*
 * Keeps process-wide static state that request code reads: the app context, operator code and
 * SdkConfig from init, the user and event-log providers set later, and the client UUID cached from
 * shared preferences. addCommonParams and appendCommonParams turn this state into query parameters
 * on a URL, and getCustomHeaders turns it into request headers. Each call reads the fields anew,
 * so a provider set after init applies to the next request. Nothing requires init first: missing
 * state only leaves parameters out.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import gsdk.library.wrapper_net.JsonUtil;

/**
 * What the SDK's network layer knows of the app, the device and the user: the common parameters that API
 * calls carry, the custom headers of every request and the client UUID.
 *
 * The common parameters come, in this order, from the handler that TTNet was started with (NetCommonParams,
 * which adds the SDK version and then comes back to appendCommonParams), from the event log (device and
 * install ids, through the AppLogInfoContext), and from what is known here (app id, channel, versions,
 * device, carrier, user); each is added only where the URL does not carry it already.
 */
public final class TTNetUtil {
    private static final String PREFS = "ttnet_common";
    private static final String KEY_CLIENT_UUID = "client_uuid";

    /**
     * The fields are volatile because init and the setters write them while request threads read
     * them.
     */
    private static volatile Context appContext;
    private static volatile String networkOperator;
    private static volatile SdkConfig sdkConfig;
    private static volatile String clientUUID;
    private static volatile UserInfoContext userInfoContext;
    private static volatile AppLogInfoContext appLogInfoContext;

    private TTNetUtil() {
    }

    /** Gives the user id of the signed-in user. */
    public interface UserInfoContext {
        String getUserId();
    }

    /** Gives what the event log knows: its custom headers, attribution ids and common parameters. */
    public interface AppLogInfoContext {
        Bundle getCustomHeaders();

        String getAppsFlyerUID(Context context);

        String getAdjustDid();

        String addCommonParams(String url, boolean isApi);
    }

    /**
     * @param networkOperator MCC and MNC of the SIM's operator; empty without one
     */
    public static void init(Context context, String networkOperator, SdkConfig sdkConfig) {
        // The application context is kept when there is one, so a passed activity is not held by
        // the static field.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TTNetUtil.networkOperator = networkOperator;
        TTNetUtil.sdkConfig = sdkConfig;
    }

    public static void setUserInfoContext(UserInfoContext context) {
        userInfoContext = context;
    }

    public static void setAppLogInfoContext(AppLogInfoContext context) {
        appLogInfoContext = context;
    }

    /** The UUID of this installation, kept across starts once set; null before the first one is set. */
    public static String getClientUUID() {
        // The UUID is read from preferences once, and the cached field answers after that. Before
        // init there is no context, so nothing is read and null comes back; the next call tries
        // again.
        if (clientUUID == null && appContext != null) {
            clientUUID = prefs().getString(KEY_CLIENT_UUID, null);
        }
        return clientUUID;
    }

    public static void setClientUUID(String uuid) {
        // The field changes even before init, but it only reaches preferences once a context is
        // known, so such a value does not survive a restart.
        clientUUID = uuid;
        if (appContext != null) {
            prefs().edit().putString(KEY_CLIENT_UUID, uuid).apply();
        }
    }

    public static String createNewUUID() {
        return UUID.randomUUID().toString();
    }

    /** The URL with the common parameters; see the class comment for where they come from. */
    public static String addCommonParams(String url, boolean isApi) {
        JsonUtil.CommonParamsHandler<?> handler = JsonUtil.getCommonParamsHandler();
        // When a handler is installed it decides the whole result, and appendCommonParams is then
        // reached only if the handler calls it.
        if (handler != null) {
            return handler.addCommonParams(url, isApi);
        }
        return appendCommonParams(url, isApi, null);
    }

    /**
     * The URL with the event log's common parameters, this class's own and then extra, each only where the
     * URL has no parameter of that name.
     */
    public static String appendCommonParams(String url, boolean isApi, Map<String, String> extra) {
        // A null URL gives null without asking any provider.
        if (url == null) {
            return null;
        }
        AppLogInfoContext appLog = appLogInfoContext;
        if (appLog != null) {
            String withAppLog = appLog.addCommonParams(url, isApi);
            // An empty answer from the event log keeps the URL as it was.
            if (!TextUtils.isEmpty(withAppLog)) {
                url = withAppLog;
            }
        }
        Map<String, String> params = ownParams();
        if (extra != null) {
            // putAll lets extra overwrite own values of the same name; for example, extra
            // {channel: beta} replaces the configured channel.
            params.putAll(extra);
        }
        // The presence check runs against the URL after the event log's additions, so names the
        // event log added are not repeated.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        boolean changed = false;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()) && uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
                changed = true;
            }
        }
        // When nothing was added, the exact input string comes back rather than a re-encoded copy.
        return changed ? builder.build().toString() : url;
    }

    /** The event log's custom headers (location...), as strings. */
    static Map<String, String> getCustomHeaders() {
        // A new map is built on every call, in the Bundle's key order, so callers may iterate it
        // while the providers change.
        Map<String, String> headers = new LinkedHashMap<>();
        AppLogInfoContext appLog = appLogInfoContext;
        Bundle bundle = appLog == null ? null : appLog.getCustomHeaders();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    // Any value type becomes its String.valueOf form; for example, an int 3
                    // becomes "3".
                    headers.put(key, String.valueOf(value));
                }
            }
        }
        return headers;
    }

    private static Map<String, String> ownParams() {
        // LinkedHashMap keeps insertion order, and that is the order in which appendCommonParams
        // appends the parameters.
        Map<String, String> params = new LinkedHashMap<>();
        Context context = appContext;
        SdkConfig config = sdkConfig;
        if (config != null) {
            // appId is written as text; for example, 1234 becomes "1234".
            params.put("aid", String.valueOf(config.appId));
            params.put("channel", config.channel);
        }
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        // This may be empty or null, and appendCommonParams then leaves mcc_mnc out.
        params.put("mcc_mnc", networkOperator);
        if (context != null) {
            params.put("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.put("app_version", info.versionName);
                params.put("version_code", String.valueOf(info.versionCode));
            } catch (Exception ignored) {
                // not installed under this name (a host without a package manager entry): no versions
            }
        }
        // This triggers the lazy preferences read of getClientUUID, and the value stays null until
        // a UUID has been set.
        params.put("client_uuid", getClientUUID());
        UserInfoContext user = userInfoContext;
        if (user != null) {
            params.put("user_id", user.getUserId());
        }
        AppLogInfoContext appLog = appLogInfoContext;
        if (appLog != null) {
            // The attribution id needs a context, so it is absent before init.
            if (context != null) {
                params.put("appsflyer_uid", appLog.getAppsFlyerUID(context));
            }
            params.put("adjust_did", appLog.getAdjustDid());
        }
        return params;
    }

    private static SharedPreferences prefs() {
        // Both callers check that appContext is non-null before calling this.
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the AppsFlyer SDK, which is not served here. There is no attribution server, so
 * every install is organic: start hands the listener, on the main thread, the conversion data
 * {af_status: "Organic", is_first_launch, install_time} (is_first_launch is true on the first start
 * of the install only), or onConversionDataFail when init was given no dev key. start also watches
 * the app's activities, as the SDK does: an activity that resumes with a deep link (intent data)
 * not seen before gives onAppOpenAttribution with "link" (the whole url), "scheme", "host", "path"
 * and each query parameter (a OneLink's deep_link_value among them); the intent is then marked
 * "af_consumed". The AppsFlyer id ("<install millis>-<random>") and the uninstall token are kept in
 * SharedPreferences "appsflyer-data".
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer_stand-in";
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "uid";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_LAUNCHES = "launch_counter";
    private static final String KEY_UNINSTALL_TOKEN = "uninstall_token";
    private static final String EXTRA_CONSUMED = "af_consumed";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener listener;
    private Application watchedApplication;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        synchronized (this) {
            this.devKey = devKey;
            this.listener = listener;
        }
        debug("init, dev key set: " + !TextUtils.isEmpty(devKey));
        return this;
    }

    public void start(Context context) {
        final AppsFlyerConversionListener conversionListener;
        final String key;
        synchronized (this) {
            conversionListener = listener;
            key = devKey;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "AppsFlyer dev key is missing, launch not tracked");
            if (conversionListener != null) {
                mainHandler.post(() -> conversionListener.onConversionDataFail("AppsFlyer dev key is missing"));
            }
            return;
        }
        Context appContext = context.getApplicationContext();
        final Map<String, Object> conversionData = launch(appContext);
        debug("start, conversion data " + conversionData);
        if (conversionListener != null) {
            mainHandler.post(() -> conversionListener.onConversionDataSuccess(conversionData));
        }
        watchActivities(appContext);
        if (context instanceof Activity) {
            checkDeepLink((Activity) context);
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        synchronized (this) {
            String uid = prefs.getString(KEY_UID, null);
            if (uid == null) {
                long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
                uid = System.currentTimeMillis() + "-" + random;
                prefs.edit().putString(KEY_UID, uid).commit();
            }
            return uid;
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        // The token only goes into SharedPreferences here, while the SDK sends it to AppsFlyer's
        // servers for uninstall measurement.
        prefs(context).edit().putString(KEY_UNINSTALL_TOKEN, token).commit();
        debug("uninstall token updated");
    }

    /** Counts the launch and builds this install's (organic) conversion data. */
    private synchronized Map<String, Object> launch(Context context) {
        SharedPreferences prefs = prefs(context);
        long installTime = prefs.getLong(KEY_INSTALL_TIME, 0L);
        int launches = prefs.getInt(KEY_LAUNCHES, 0);
        if (installTime == 0L) {
            installTime = System.currentTimeMillis();
        }
        prefs.edit().putLong(KEY_INSTALL_TIME, installTime).putInt(KEY_LAUNCHES, launches + 1).commit();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", launches == 0);
        data.put("install_time", format.format(new Date(installTime)));
        return data;
    }

    private void watchActivities(Context appContext) {
        if (!(appContext instanceof Application)) {
            return;
        }
        Application application = (Application) appContext;
        synchronized (this) {
            if (watchedApplication == application) {
                return;
            }
            watchedApplication = application;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                checkDeepLink(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void checkDeepLink(Activity activity) {
        Intent intent = activity.getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || intent.getBooleanExtra(EXTRA_CONSUMED, false)) {
            return;
        }
        intent.putExtra(EXTRA_CONSUMED, true);
        AppsFlyerConversionListener conversionListener;
        synchronized (this) {
            conversionListener = listener;
        }
        if (conversionListener == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("link", uri.toString());
        if (uri.isHierarchical()) {
            put(data, "scheme", uri.getScheme());
            put(data, "host", uri.getHost());
            put(data, "path", uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                put(data, name, uri.getQueryParameter(name));
            }
        }
        debug("deep link " + data);
        // This stub never calls onAttributionFailure, while the SDK calls it when deep-link
        // attribution fails.
        conversionListener.onAppOpenAttribution(data);
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}

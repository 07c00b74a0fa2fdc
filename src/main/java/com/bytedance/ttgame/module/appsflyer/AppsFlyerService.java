/*
 * Sets up the AppsFlyer attribution library from the SDK config and relays what it reports. init
 * registers a listener: conversion results go to ConversionDataReporter, and app-open attribution
 * is cut down to a link and deep_link_value map for the game's deep-link callback. After starting
 * the library, init fetches a Firebase messaging token asynchronously and hands it to AppsFlyer as
 * the uninstall token, then stores the AppsFlyer UID in the config service. The deep-link callback
 * field is shared by setAFDeepLinkDataCallback and the listener, so it has to be set before
 * attribution arrives for that data to reach the game.
 */
package com.bytedance.ttgame.module.appsflyer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.api_common.annotations.InternalApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import gsdk.impl.appsflyer.DEFAULT.ConversionDataReporter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class AppsFlyerService implements IAppsFlyerService {
    public static final String TAG = "AppsFlyerService";
    /**
     * Records enter and exit events around each interface method below, identified by strings for
     * module, interface, class, method name, parameter types and return type.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Read only when AppsFlyer delivers app-open attribution; while it is null that data is logged
     * but not passed on, and setting a callback later does not replay it.
     */
    private AppsFlyerDeepLinkCallback appsFlyerDeepLinkCallback = null;

    /**
     * Registers the dev key and listener and then starts tracking, so it has to run before the
     * other AppsFlyer-backed calls here are useful.
     */
    public void init(@NotNull final Context context, @NotNull SdkConfig sdkConfig) {
        // optString yields an empty string when the key is absent, so a missing key reaches
        // AppsFlyer as an empty dev key instead of failing here; the log records only whether a
        // key was present.
        String afDevKey = sdkConfig.rawConfig.optString("af_dev_key");
        Timber.tag(TAG).d("AppsFlyer init, af_def_key set=" + !afDevKey.isEmpty());
        // Library debug logging follows the main SDK's debug flag.
        AppsFlyerLib.getInstance().setDebugLog(ModuleManager.INSTANCE.getService(IMainInternalService.class).isDebug());
        // 设置转化数据回调
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Each conversion outcome goes to the reporter with the context captured by init:
                // the success case passes the whole map, the failure case passes the error text.
                ConversionDataReporter.actionType(context,conversionData);
                for (String attrName : conversionData.keySet()) {
                    Timber.tag(TAG).d("onConversionDataSuccess: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                ConversionDataReporter.actionType(context,errorMessage);
                Timber.tag(TAG).v("error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for(String attrName : conversionData.keySet()) {
                    Timber.tag(TAG).d("onAppOpenAttribution: " + attrName + " = " + conversionData.get(attrName));
                }
                // Only two keys are forwarded; a key missing from the attribution map is stored
                // with a null value, so the callback's map still has both keys.
                Map<String,String> afData = new HashMap<>();
                // If copying throws, the message is logged and the callback still receives
                // whatever entries were copied before the error.
                try {
                    afData.put("link",conversionData.get("link"));
                    afData.put("deep_link_value",conversionData.get("deep_link_value"));
                } catch (Throwable throwable) {
                    Timber.tag(TAG).v(throwable.getMessage());
                }
                if (appsFlyerDeepLinkCallback != null) {
                    appsFlyerDeepLinkCallback.onAppsFlyerDeepLinking(afData);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Timber.tag(TAG).d("error onAttributionFailure : " + errorMessage);
            }
        };
        // init takes the application context and start takes the caller's context, and init must
        // come before start.
        AppsFlyerLib.getInstance().init(afDevKey, conversionDataListener, context.getApplicationContext());
        AppsFlyerLib.getInstance().start(context);

        // Asynchronous: the token reaches AppsFlyer after init has returned.
        getFirebaseToken(context.getApplicationContext());
        // The UID is read right after start and stored in the config service, and the
        // custom-header refresh is called only after that store.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setAppsFlyerUID(AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
    }

    @InternalApi
    @Override
    public String getAppsFlyerUID(Context context) {
        // The enter and exit events surround the library call; if getAppsFlyerUID throws, no exit
        // event is recorded.
        moduleApiMonitor.onApiEnter("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "getAppsFlyerUID", new String[]{"android.content.Context"}, "java.lang.String");
        String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        moduleApiMonitor.onApiExit("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "getAppsFlyerUID", new String[]{"android.content.Context"}, "java.lang.String");
        return afid;
    }

    @InternalApi
    @Override
    public void updateServerUninstallToken(Context context, String token) {
        moduleApiMonitor.onApiEnter("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "updateServerUninstallToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
        // Lets the game push a token itself; the same AppsFlyer call is also made from the
        // Firebase token fetch below.
        Timber.tag(TAG).v("updateServerUninstallToken=" + token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(context,token);
        moduleApiMonitor.onApiExit("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "updateServerUninstallToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
    }

    @Override
    public void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback dataCallback) {
        moduleApiMonitor.onApiEnter("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "setAFDeepLinkDataCallback", new String[]{"com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback"}, "void");
        // Replaces any earlier callback; passing null stops later attribution data from being
        // forwarded.
        appsFlyerDeepLinkCallback = dataCallback;
        moduleApiMonitor.onApiExit("appsflyer:impl:DEFAULT", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService", "com.bytedance.ttgame.module.appsflyer.AppsFlyerService", "setAFDeepLinkDataCallback", new String[]{"com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback"}, "void");
    }

    private void getFirebaseToken(final Context context) {
        // The default Firebase app is initialised first because FirebaseMessaging.getInstance
        // depends on it.
        FirebaseApp.initializeApp(context);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed fetch is only logged and not retried, so no uninstall token is
                        // sent from here.
                        if (!task.isSuccessful()) {
                            Timber.tag(TAG).v("Fetching FCM registration token failed +" + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        if(task.getResult() != null) {
                            // Reached only when the task succeeded with a non-null token, which is
                            // logged and then registered as the AppsFlyer uninstall token.
                            String token = task.getResult();
                            Timber.tag(TAG).v("token=" + token);
                            AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
                        }
                    }
                });
    }
}

/*
 * Serves as the application object for a Unity game. It opens a bridge tunnel named
 * "tunnel_unity", starts the SDK with the optional service modules that are present, and registers
 * bridge modules on that tunnel. onCreate runs these steps in a fixed order: tunnel first, then
 * init status, SDK init, deep-link and push callbacks, and module registration last. The init
 * callbacks write mInitResult, which getInitResult exposes to bridge modules through
 * IInitialAbilityProvider. getCurrentActivity hands out the Unity player's current activity as the
 * IApplicationProvider.
 */
package com.bytedance.ttgame.unity.plugin;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.appsflyer.bridge.AppsFlyerModule;
import com.bytedance.ttgame.module.main.bridge.ABTestModule;
import com.bytedance.ttgame.module.main.bridge.AppServiceModule;
import com.bytedance.ttgame.module.main.bridge.CDKeyModule;
import com.bytedance.ttgame.module.main.bridge.FileUploadModule;
import com.bytedance.ttgame.module.main.bridge.GameInfoModule;
import com.bytedance.ttgame.module.main.bridge.LocationCommonModule;
import com.bytedance.ttgame.module.main.bridge.LogModule;
import com.bytedance.ttgame.module.main.bridge.MonitorModule;
import com.bytedance.ttgame.module.main.bridge.NoticeModule;
import com.bytedance.ttgame.module.main.bridge.OptionalModuleCompat;
import com.bytedance.ttgame.module.main.bridge.SdkModule;
import com.bytedance.ttgame.module.main.bridge.SecureModule;
import com.bytedance.ttgame.module.main.bridge.TestModule;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.bridge.callback.CustomPushCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.unity.BridgeModuleUtils;
import com.bytedance.ttgame.unity.UnityEngineCall;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameApplication extends RocketApplication implements IApplicationProvider, IInitialAbilityProvider {
    private static final String TAG = "SdkInteraction";

    /**
     * Starts as STATUS_INITING in onCreate. It becomes STATUS_INIT_SUCCESS, or a (code, message)
     * pair taken from the failure. A null error leaves the previous value in place.
     */
    private Pair<Integer, String> mInitResult;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.v(TAG, "Game Application OnCreate");
        // The tunnel must exist before onCreate registers events and modules under "tunnel_unity".
        this.initGBridge();

        // Set before initSdk, so a callback that fires during init is not overwritten afterwards.
        mInitResult = IInitialAbilityProvider.STATUS_INITING;

        this.initSdk(new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                SdkLog.v(TAG, "sdk internal init success.");
                mInitResult = IInitialAbilityProvider.STATUS_INIT_SUCCESS;
            }

            @Override
            public void onFailed(GSDKError e) {
                // With a null error the status keeps its earlier value, STATUS_INITING on this
                // path.
                if (e == null) {
                    SdkLog.e(TAG, "gsdkError is null.");
                } else {
                    SdkLog.w(TAG, "sdk internal init failed, error: " + e.toString());
                    // The raw error message is stored; the no-argument initSdk prefixes it with
                    // "sdk init failed, error:" instead.
                    mInitResult = new Pair<>(e.getCode(), e.getMessage());
                }
            }
        });

        // The deep-link data callback and its bridge event are set up only when that optional
        // service is enabled.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService")) {
            AppsFlyerModule.setAFDeepLinkDataCallback();
            GBridgeManager.registerEvent("tunnel_unity", "requestAppsFlyerDataResult");
        }

        AppServiceModule.registerDeeplinkCallback();

        // The push service is looked up by interface name and cast; its callback receives this
        // application.
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            ((IPushService) ServiceManager.get().getService("com.bytedance.ttgame.module.push.api.IPushService")).addPushCallback(new CustomPushCallback(this));
        }

        // Registered only after init has been started and the callbacks attached.
        this.registerModules();
    }

    private void initGBridge() {
        GBridgeManager.initTunnel("tunnel_unity", new UnityEngineCall());
    }

    @Override
    public void initSdk(InitCallback initCallback) {
        IModuleApi[] sdkModules = this.parseIncludedOptionalModules();
        try {
            // NoClassDefFoundError is caught so that a missing SDK class is logged rather than
            // ending the caller, here onCreate.
            Rocket.getInstance().init(this, initCallback, sdkModules);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "init sdk has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same SDK start as initSdk(InitCallback), but with a built-in callback that records success
     * without logging it and prefixes failure messages.
     */
    public void initSdk() {
        IModuleApi[] sdkModules = this.parseIncludedOptionalModules();
        try {
            Rocket.getInstance().init(this, new InitCallback() {
                @Override
                public void onSuccess(InitResult result) {
                    mInitResult = IInitialAbilityProvider.STATUS_INIT_SUCCESS;
                }

                @Override
                public void onFailed(GSDKError e) {
                    if (e == null) {
                        SdkLog.e(TAG, "gsdkError is null.");
                    } else {
                        SdkLog.w(TAG, "init failed, error: " + e.toString());
                        mInitResult = new Pair<>(e.getCode(), "sdk init failed, error:" + e.getMessage());
                    }
                }
            }, sdkModules);
        } catch (NoClassDefFoundError e) {
            SdkLog.e(TAG, "game application onCreate has error, e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public Pair<Integer, String> getInitResult() {
        return mInitResult;
    }

    /**
     * Optional services are added only when enabled, in a fixed order: push, share, rn, secure,
     * im, rtc, mediaupload, udp. The secure service is added with no check. For example, with only
     * push and udp enabled, the result is [push, secure, udp].
     */
    private IModuleApi[] parseIncludedOptionalModules() {
        List<IModuleApi> sdkModules = new ArrayList<>();
        // add include module
        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.push.api.IPushService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.push.api.IPushService"));
        }

        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.share.api.IShareService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.share.api.IShareService"));
        }

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rn.api.IRNService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.rn.api.IRNService"));
        }

        sdkModules.add((IModuleApi) ServiceManager.get().getService(ISecureService.class));

        if (OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.im.api.IIMService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.im.api.IIMService"));
        }

        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.rtc.api.IRtcService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.rtc.api.IRtcService"));
        }

        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService"));
        }

        if(OptionalModuleCompat.isOptionalModuleEnabled("com.bytedance.ttgame.module.udp.api.IUdpService")) {
            sdkModules.add((IModuleApi) ServiceManager.get().getService("com.bytedance.ttgame.module.udp.api.IUdpService"));
        }
        // The array is sized exactly to the list, so its length equals the number of modules
        // added.
        return sdkModules.toArray(new IModuleApi[sdkModules.size()]);
    }

    @Override
    public Activity getCurrentActivity() {
        // Reads the static activity held by the Unity player at the time of the call.
        Activity currentActivity = UnityPlayer.currentActivity;
        SdkLog.v(TAG, "getCurrentActivity, result: " + currentActivity);
        return currentActivity;
    }

    @Override
    public Application getApplication() {
        return this;
    }

    private void registerModules() {
        // This application is passed twice because it implements both IApplicationProvider and
        // IInitialAbilityProvider.
        GBridgeManager.registerModule(new SdkModule("tunnel_unity", this, this));
        // These five bridge instances are resolved by key through BridgeModuleUtils, each given
        // this application.
        GBridgeManager.registerModule(BridgeModuleUtils.getBridgeInstance(BridgeModuleUtils.LOGIN_MODULE, this));
        GBridgeManager.registerModule(BridgeModuleUtils.getBridgeInstance(BridgeModuleUtils.PAY_MODULE, this));
        GBridgeManager.registerModule(BridgeModuleUtils.getBridgeInstance(BridgeModuleUtils.ANTI_ADDICTION_MODULE, this));
        GBridgeManager.registerModule(BridgeModuleUtils.getBridgeInstance(BridgeModuleUtils.UPLOAD_USER_INFO_MODULE, this));
        GBridgeManager.registerModule(BridgeModuleUtils.getBridgeInstance(BridgeModuleUtils.CUSTOM_LOGIN_MODULE, this));

        // Every module below is bound to the same "tunnel_unity" tunnel opened in initGBridge.
        GBridgeManager.registerModule(new ABTestModule("tunnel_unity"));
        GBridgeManager.registerModule(new NoticeModule("tunnel_unity", this));
        GBridgeManager.registerModule(new SecureModule("tunnel_unity"));
        GBridgeManager.registerModule(new CDKeyModule("tunnel_unity"));
        GBridgeManager.registerModule(new LogModule("tunnel_unity"));
        GBridgeManager.registerModule(new GameInfoModule("tunnel_unity"));
        GBridgeManager.registerModule(new FileUploadModule("tunnel_unity"));
        GBridgeManager.registerModule(new TestModule("tunnel_unity", this));
        GBridgeManager.registerModule(new LocationCommonModule("tunnel_unity", this));
        // OptionalModuleCompat is also registered as a bridge module, in addition to serving the
        // static enabled checks used above.
        GBridgeManager.registerModule(new OptionalModuleCompat("tunnel_unity", this));

        GBridgeManager.registerModule(new MonitorModule("tunnel_unity"));
    }
}

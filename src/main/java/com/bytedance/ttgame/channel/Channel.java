/*
 * Implements IRocketApi as the game SDK's entry object. It boots configuration, logging, core
 * modules and module services, then forwards account, payment, device-state, debug-switch and
 * event calls to services looked up in ModuleManager. initAfterAttachBaseContext must run first,
 * because it parses config and fetches the account, cloud and database services that init and the
 * delegating methods use. init reports success only when two stages have each set their flag in
 * initWraper: the channel stage at the end of init and the device-id request in initDid. Whichever
 * stage finishes second sends the report. Each IRocketApi method brackets its work with
 * moduleApiMonitor enter and exit records.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.broadcast.Manager;
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.channel.utils.DebugSdkUtils;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.channel.utils.RouterUtil;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.core.init.InitResultUtils;
import com.bytedance.ttgame.core.init.InitWraper;
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.core.net.TTRetrofitFactory;
import com.bytedance.ttgame.core.scheduler.RaceExecutor;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.boot_manager.BootManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.ReleaseTree;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.lib.AppLogNewUtils;

import gsdk.impl.main.DEFAULT.AppInitHelper;
import gsdk.impl.main.DEFAULT.NetworkStateHelper;
import gsdk.impl.main.DEFAULT.OpenDebugManager;
import gsdk.impl.main.DEFAULT.SdkInitializer;
import gsdk.impl.main.DEFAULT.SdkEngineInitializer;
import gsdk.impl.main.DEFAULT.MainMsgOptimizer;
import gsdk.impl.main.DEFAULT.LocaleManager;
import gsdk.impl.main.DEFAULT.WebBridgeRegistry;
import gsdk.impl.main.DEFAULT.SubModuleLoader;
import gsdk.library.wrapper_apm.CustomTags;
import gsdk.library.wrapper_apm.ApmMonitor;
import gsdk.library.wrapper_applog.ConfigRegistry;
import gsdk.library.wrapper_applog.AppLogInfo;
import gsdk.library.wrapper_smartrouter.SmartRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * All start-up state lives in instance fields. initAfterAttachBaseContext, init and the delegating
 * methods must therefore run on the same instance for config, accountService and the init flags to
 * be set.
 */
public class Channel implements IRocketApi {

    /**
     * Meeting point of the two start-up stages. isChannelInitSuccess is set near the end of init
     * and isDidInitSuccess by the device-id handler. The init callback gets success only from the
     * stage that finds the other flag already true, and clearInitWraper resets both on device-id
     * failures.
     */
    protected InitWraper initWraper;
    /**
     * Guards initDid with compareAndSet, so only the first call starts the device-id request.
     * Nothing in this class sets it back to false, so later calls, including the one in init's
     * retry branch, return at once.
     */
    private final AtomicBoolean didRequesting = new AtomicBoolean(false);


    /**
     * Creates the flag holder and a Handler bound to the main looper. initDid posts every
     * device-id result through this Handler, so the flag updates and init-callback calls made
     * there run on the main thread.
     */
    public Channel(){
        initWraper = new InitWraper();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected static final String TAG = "gsdk_init";
    /**
     * Gets an enter and an exit record from every API method, each with the module id, interface,
     * class, method name, parameter type names and return type name. The calls are not in finally
     * blocks, so an exception from the wrapped call propagates without an exit record. Early
     * returns record their exit before returning.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Parsed in initAfterAttachBaseContext and read by init, initDid, getChannel, getChannelOp and
     * sdkMonitorEvent. Only getChannelOp and a few checks in init test it for null, so the other
     * readers rely on initAfterAttachBaseContext having run.
     */
    protected ConfigParserCommon.Config config;
    protected Handler mainHandler;
    /**
     * The caller's callback, stored by the first main-process init. The device-id handlers in
     * initDid return silently while it is null, so init assigns it before it starts initDid.
     */
    protected InitCallback initCallback;
    /**
     * Set near the end of the first init run, after the shared set-up steps. It is volatile so
     * that a later init on another thread sees it and takes the retry branch instead of repeating
     * set-up.
     */
    protected volatile boolean sIsInitialized = false;
    /**
     * Fetched in initAfterAttachBaseContext and initialised in init's main-process account stage.
     * Most account, payment, age-gate, friend-chain and minor-limit methods below are
     * pass-throughs to it.
     */
    protected IAccountService accountService;
    /**
     * Fetched with the database service in initAfterAttachBaseContext. It is used only by
     * loadCloudInfoAfterDidReady.
     */
    private ICloudService cloudService;
    private IDatabaseService dbService;
    /**
     * Set after the first loadCloudInfo call. The cloud info is then requested once per instance,
     * even though the retry wrapper, the channel stage and the device-id stage all call
     * loadCloudInfoAfterDidReady.
     */
    private boolean hasReqeustCloud;

    /**
     * Null until initAfterAttachBaseContext looks it up. There it is initialised and given the
     * task and main-activity lifecycle callbacks, and init later calls afterSdkInitialized on it.
     */
    private ILifecycleService lifecycleService = null;
    /**
     * Stored by setDeepLinkUrlCallback and read by handleIntent. While it is null, view intents
     * are only logged.
     */
    private DeepLinkUrlCallback mDeepLinkUrlCallback;

    /**
     * Maps route paths to target class names and is registered with SmartRouter in init's
     * main-process branch. Six paths lead to four classes: //gmrn and //rnpage share
     * GReactNativeActivity, and //rnpage_u and //gmrn_u share GReactNativeActivityUn. The
     * double-brace form builds an anonymous HashMap subclass that is filled in its instance
     * initialiser.
     */
    private static Map<String, String> routerMap = new HashMap<String, String>() {{
        put("//gmrn", "com.bytedance.react.framework.GReactNativeActivity");
        put("//bt.InviteBind/InviteBind", "com.bytedance.ttgame.module.rn.smartrouter.InviteBindMgr");
        put("//rnpage", "com.bytedance.react.framework.GReactNativeActivity");
        put("//rnpage_p", "com.bytedance.react.framework.GReactNativeActivityPortrait");
        put("//rnpage_u", "com.bytedance.react.framework.GReactNativeActivityUn");
        put("//gmrn_u", "com.bytedance.react.framework.GReactNativeActivityUn");
    }};

    /**
     * Runs at attach time, before init. It parses the config, fills SdkCoreData, starts core
     * modules, logging, debug mode, the godzilla sub-module and lifecycle callbacks, waits for the
     * boot manager, then fetches the account, cloud and database services. appContext must be the
     * Application object, because AppInitHelper.init casts it.
     */
    @Override
    public void initAfterAttachBaseContext(Context appContext) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "initAfterAttachBaseContext",
                new String[]{"android.content.Context"}, "void");
        
        SdkInitializer.INSTANCE.registerMainProcessLifecycle(appContext);

        ModuleManager.INSTANCE.setAppContext(appContext);
        ConfigParserCommon parserCommon = new ConfigParserCommon();

        // 1. 初始化配置
        config = parserCommon.parseConfig(appContext);

        // 4. 初始化core数据
        SdkCoreData.getInstance().init(appContext, config.sdkConfig, config.channelConfig);
        // 4.1 初始化debug 配置
        ModuleManager.INSTANCE.setDebug(config.sdkConfig.mIsDebug);

        SdkInitializer.INSTANCE.initCache(appContext.getApplicationContext());
        // RaceExecutor.start launches initBootManager and returns a latch, while the steps up to
        // RaceExecutor.wait run on this thread. The lambda reads the config field, which is
        // already assigned above, so the parse must stay before this call.
        CountDownLatch startLatch = RaceExecutor.start(() -> {
            //BootManager初始化
            SdkInitializer.INSTANCE.initBootManager(appContext, config.sdkConfig);
        });

        SdkInitializer.INSTANCE.enableBoost(appContext.getApplicationContext());
        // 5. 初始化debug环境
        DebugSdkUtils.setEnvironment(config.sdkConfig, appContext);

        //初始化核心基础模块
        SdkInitializer.INSTANCE.initCoreModules(appContext.getApplicationContext());
        // init log service
        if (Timber.treeCount() ==0) {
            // Reached only when Timber has no tree yet, so a repeated call keeps the first tree
            // and messages are not logged twice. The debug flag comes from SdkCoreData, which was
            // initialised with config.sdkConfig above. Debug uses IMainInternalService's
            // thread-aware debug tree; otherwise ReleaseTree is used.
            if (SdkCoreData.getInstance().isDebug()) {
                Timber.plant(ModuleManager.INSTANCE.getService(IMainInternalService.class).newThreadAwareDebugTree());

            } else {
                Timber.plant(new ReleaseTree());
            }
        }

        OpenDebugManager.initDebugMode(appContext, config);


        // Godzilla is loaded here at attach time, while gpm, abtest and secure are loaded in init.
        // init later starts the godzilla service on a worker thread.
        SubModuleLoader.INSTANCE.initSubModule("godzilla", appContext, config.sdkConfig);

        lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        // When no lifecycle service is registered, its init and both activity-lifecycle
        // registrations are skipped. The second callback is given the configured main-activity
        // name.
        if(lifecycleService != null) {
            lifecycleService.init(appContext, config.sdkConfig, false);
            lifecycleService.registerActivityLifecycleCallbacks(new MainActivityTaskLifecycleCallback());
            lifecycleService.registerActivityLifecycleCallbacks(new LifecycleCallback(config.sdkConfig.mainActivityName));
        }


        // 7 init Monitor
        if (null != config.sdkConfig && config.sdkConfig.openLaunchTrace) {
            // Launch tracing starts only when the parsed sdkConfig has openLaunchTrace set.
            ModuleManager.INSTANCE.getService(IMonitorService.class).startTrace();
        }

        // The cast requires appContext to be the Application itself; any other Context type throws
        // ClassCastException here.
        AppInitHelper.init((Application) appContext);

        // Blocks until the boot-manager task started above counts its latch down.
        RaceExecutor.wait(startLatch);

        // Trigger 8 fires only after the boot manager is initialised. init fires trigger 1 later.
        BootManager.getInstance().onTrigger(8);

        // Services are looked up after the boot trigger. The delegating methods use accountService
        // without a null test, so they rely on this method having run.
        accountService = ModuleManager.INSTANCE.getService(IAccountService.class);
        cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        dbService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        // Called without a null test, so a database service must be registered with ModuleManager
        // by this point.
        dbService.init();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "initAfterAttachBaseContext",
                new String[]{"android.content.Context"}, "void");
    }

    /**
     * Full SDK start-up, called after initAfterAttachBaseContext. The first call sets up
     * networking in every process. In the main process it also sets up routing, the network
     * environment, locale, the device-id request and the account service, then reports through
     * initCallback once both stages succeed. Later calls take the retry branch and report again
     * without repeating set-up. The apis varargs are not read.
     */
    @Override
    public void init(Context appContext, InitCallback initCallback, IModuleApi... apis) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "init",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
        // Used only by the retry branch. On success it also triggers the one-time cloud-info load.
        // On failure it sends the init-failure event before forwarding the error to the caller.
        InitCallback initCallbackWraper = new InitCallback() {
            @Override
            public void onSuccess(InitResult sdkInitResult) {
                initCallback.onSuccess(sdkInitResult);
                loadCloudInfoAfterDidReady();
            }
            @Override
            public void onFailed(GSDKError gsdkError) {
                // A null error becomes code -909999 with a fixed message, so the event and the
                // caller always get a code and a message.
                if (gsdkError == null) {
                    gsdkError = new GSDKError(-909999, "gsdkError is null.");
                }
                EventUtil.sendGsdkInitializationFail(gsdkError.getCode()+ "", gsdkError.getMessage());
                initCallback.onFailed(gsdkError);
            }
        };

        // Retry branch, taken once an earlier call has finished its set-up and set sIsInitialized.
        if (sIsInitialized) {
            Timber.tag(TAG).i("gsdk has already been initialized! retry get init result");

            // Outside the main process nothing is reported: the method records its exit and
            // returns without touching the callback.
            if(!ProcessUtils.isInMainProcess(appContext)) {
                moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                        "com.bytedance.ttgame.channel.Channel", "init",
                        new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
                return;
            }

            // A non-empty device id means the device-id stage already succeeded, so success is
            // reported at once with a result built from that id. getDeviceID is called twice here,
            // and each call adds its own monitor records.
            if(!TextUtils.isEmpty(getDeviceID(appContext))) {
                initCallbackWraper.onSuccess(InitResultUtils.getSucInitResult(getDeviceID(appContext)));
            }
            else {
                ICallback<SdkEngineCallback> result = new ICallback<SdkEngineCallback>() {
                    @Override
                    public void onSuccess(@Nullable SdkEngineCallback t) {
                        // Reports success through the wrapper using the did carried in the engine
                        // result. A null result or a null caller callback is dropped without a
                        // report.
                        if(t == null || initCallbackWraper == null || initCallback == null) return;
                        initCallbackWraper.onSuccess(InitResultUtils.getSucInitResult(t.did));
                    }
                    @Override
                    public void onFailed(@Nullable SdkEngineCallback exception) {
                        // A null failure or a null caller callback is dropped. Otherwise the
                        // engine's code and message become a GSDKError for the wrapper, and an
                        // init-failure event is sent with the same values.
                        if(exception == null || initCallback == null) return;
                        initCallbackWraper.onFailed(new GSDKError(exception.code, exception.message));
                        EventUtil.sendGsdkInitializationFail(exception.code + "", exception.message);
                    }
                };
                // Asks the engine again with the retry flag set to true, then calls initDid.
                // initDid returns at once if the first init already started a device-id request.
                SdkEngineInitializer.Companion.initWithCallback(config.sdkConfig, result, true);

                initDid(appContext);
            }
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                    "com.bytedance.ttgame.channel.Channel", "init",
                    new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
            return;
        }

        //加载GPM接口模块
        SubModuleLoader.INSTANCE.initSubModule("gpm", appContext, config.sdkConfig);
        // gsdk初始化方法增加埋点
        SdkInitializer.INSTANCE.startInitMonitor();

        // Networking is initialised in every process, before the main-process-only steps that
        // build Retrofit and request the device id.
        CoreModuleIniter.INSTANCE.initNet(appContext);
        // Only the main process configures routes, environment, locale, location and the abtest
        // and secure sub-modules, and only it stores initCallback. Other processes go straight to
        // the shared steps below.
        if (ProcessUtils.isInMainProcess(appContext)) {
            new OptionalModuleHelper(appContext).uploadOptionalModuleData(config);

            // Stored before initDid runs below, because the device-id handlers return silently
            // while initCallback is null.
            this.initCallback = initCallback;
            // When config or its sdkConfig is missing, routing, Retrofit, the config-service
            // settings and the device-id request are all skipped, so this call starts no device-id
            // request.
            if (config != null && config.sdkConfig != null) {
                // init route service
                SmartRouter.addRoutes(appContext, routerMap);

                // The preferences file is opened with mode 0, which is Context.MODE_PRIVATE.
                // boe_flag_open defaults to false and boe_header to "prod", and the same header is
                // later handed to the config service.
                SharedPreferences boeEnableSp =appContext.getSharedPreferences("shared_prefs_doraemon", 0);
                boolean boeEnable = boeEnableSp.getBoolean("boe_flag_open", false);
                String boeHeader = boeEnableSp.getString("boe_header", "prod");
                // The app version code is passed as its decimal string; for example, a version
                // code of 1203 becomes "1203".
                TTRetrofitFactory.init(appContext.getPackageName(), String.valueOf(AppInfoUtil.getAppVersionCode(appContext)),
                        boeEnable, boeHeader);

                // Reads the key that setGMPatchVersion writes, so a patch version stored in an
                // earlier run reaches the config service at start-up.
                String GMasterACGMVersion = SpUtil.getSharedPreferences("gm_patch_version", appContext);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setGMPatchVersion(GMasterACGMVersion);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginId();
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setUiFlag(-1);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setBoeHeader(boeHeader);

                // Starts the device-id request. Its result arrives later on the main thread and
                // either completes the two-stage success or clears both flags.
                initDid(appContext);
                // 国际化语言设置
                LocaleManager.init((Application) appContext.getApplicationContext());

                // The start event is sent only in the main process and only when sdkConfig exists.
                // Failure events come from initDid and the retry wrapper.
                EventUtil.sendGsdkInitializationStart();
                // Each environment toast is checked on its own, so a sandbox BOE config in debug
                // mode shows three toasts in a row.
                if (config.sdkConfig.mIsSandBox) {
                    // 如果是使用的沙箱包 在此处做toast提示
                    Toast.makeText(appContext, "当前所处的环境为沙箱环境", Toast.LENGTH_SHORT).show();
                }

                if (config.sdkConfig.mIsBoe) {
                    //如果是boe包
                    Toast.makeText(appContext, "当前所处的环境为Boe环境", Toast.LENGTH_SHORT).show();
                }

                if (SdkCoreData.getInstance().isDebug()) {
                    Toast.makeText(appContext, "开启debug模式", Toast.LENGTH_SHORT).show();
                }
                // The flags of this run are saved as is_boe_last and is_sandbox_last in the same
                // preferences file read above.
                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_boe_last",
                        config.sdkConfig.mIsBoe, appContext);

                SpUtil.setSharedPreferences("shared_prefs_doraemon", "is_sandbox_last",
                        config.sdkConfig.mIsSandBox, appContext);
            }
            // These location and sub-module steps run in the main process even when the sdkConfig
            // block above was skipped.
            LocationCommon.reportCountryCache(appContext);
            LocationCommon.registLocationContext(appContext);
            SubModuleLoader.INSTANCE.initSubModule("abtest", appContext, config.sdkConfig);

            SubModuleLoader.INSTANCE.initSubModule("secure", appContext, config.sdkConfig);
        }

        // Godzilla is started on scheduler executor 0 instead of the calling thread.
        // Looper.prepare first gives that pool thread a Looper; Android throws a RuntimeException
        // if the thread already has one.
        SchedulerService.getInstance().getExecutor(0).execute(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                IGodzillaService godzillaService = ModuleManager.INSTANCE.getService(IGodzillaService.class);
                godzillaService.start();
            }
        });

        // Trigger 1 fires in every process after the shared set-up, following trigger 8 from
        // initAfterAttachBaseContext.
        BootManager.getInstance().onTrigger(1);

        // 10 init lifecycle callback
        lifecycleService.afterSdkInitialized();

        try {
            // Glide accepts a view-tag id only before one is set or a request is made, and
            // otherwise throws IllegalArgumentException. The exception is logged, so a repeated
            // init or an earlier Glide request does not stop start-up.
            ViewTarget.setTagId(com.bytedance.ttgame.main.R.id.glide_tag_id);
        } catch (IllegalArgumentException e) {
            Timber.tag(TAG).e(e);
        }
        // Marked initialised before the account stage, so a second init arriving now takes the
        // retry branch even if the channel flag is not set yet.
        sIsInitialized = true;
        // A client UUID is created only when TTNetUtil has none, so an existing one is kept across
        // repeated init calls.
        tryAddClientUUid();

        // 13 init account service
        if (config == null || config.channelConfig == null) {
            // Without a config or channelConfig the account stage is skipped. The channel flag is
            // then not set by this call, so neither stage can report success for it.
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                    "com.bytedance.ttgame.channel.Channel", "init",
                    new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
            return;
        }
        // The account stage runs only in the main process. Elsewhere init ends without reporting
        // anything to the callback.
        if (ProcessUtils.isInMainProcess(appContext)) {
            accountService.init(appContext);
            // When the account service returns a user-info context, it is shared with the web
            // view, the web bridges and TTNet.
            final BsdkUserInfoContext bsdkUserInfoContext = accountService.fetchBsdkUserInfoContext();
            if (bsdkUserInfoContext != null) {
                // A failure from the web-view service is only logged at debug level; the bridges
                // and the TTNet context are still set afterwards.
                try {
                    ModuleManager.INSTANCE.getService(IWebViewService.class).setUserInfoContext(bsdkUserInfoContext.getUserType(), bsdkUserInfoContext.getUserId());
                    Timber.tag(TAG).d("setUserInfoContext");
                } catch (Exception e) {
                    Timber.tag(TAG).d("setUserInfoContext error: " + e);
                }
                WebBridgeRegistry.registerBridges();
                // TTNet gets the user id through this anonymous context on demand. Each call reads
                // it from the captured bsdkUserInfoContext rather than from a value copied now.
                TTNetUtil.setUserInfoContext(new TTNetUtil.UserInfoContext() {
                    @Override
                    public String getUserId() {
                        return bsdkUserInfoContext.getUserId();
                    }
                });
            }

            // Channel half of the two-stage success. If the device id came back first,
            // isDidInitSuccess is already true and an empty InitResult is sent now. If not, this
            // only sets the flag, and the device-id handler in initDid reports success when it
            // arrives.
            if(initWraper != null) {
                initWraper.isChannelInitSuccess = true;
                if (initWraper.isDidInitSuccess) {
                    initCallback.onSuccess(new InitResult());
                    loadCloudInfoAfterDidReady();
                }
            }
            // On Android versions below API 28 the main-thread message optimisation is started
            // with argument 1.
            if(Build.VERSION.SDK_INT < 28 && ProcessUtils.isInMainProcess(appContext)) {
                MainMsgOptimizer.getInstance().startOptimization(1);
            }
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "init",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
    }

    /**
     * Requests the device id from two initialisers with one shared callback, at most once per
     * instance. Each result is posted to the main thread. A non-empty did sets isDidInitSuccess
     * and reports success if the channel stage is also done. An empty did, a null result or an
     * engine failure clears both flags and reports a failure.
     */
    private void initDid(Context app){
        if(!didRequesting.compareAndSet(false, true)) return;

        ICallback<SdkEngineCallback> result = new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(@Nullable final SdkEngineCallback result) {
                // Posting moves the flag updates and the callback onto the main thread, whatever
                // thread the engine answers on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no stored callback the result is dropped and the flags stay
                        // unchanged.
                        if (initCallback == null) {
                            return;
                        }


                        if (result != null) {

                            // Success needs a non-empty did. An empty one is handled as a failure,
                            // using the code and message from the same result.
                            if(!TextUtils.isEmpty(result.did)) {
                                initWraper.isDidInitSuccess = true;
                                // If the channel stage finished first, this is the second half of
                                // the two-stage success and it reports now. Otherwise only the
                                // flag is set, and init's channel stage reports later.
                                if (initWraper.isChannelInitSuccess) {
                                    OpenDebugManager.registerRemoteUpdateListener(app, config);
                                    InitResult initResult = new InitResult();
                                    // The did placed in the result is read back through
                                    // getDeviceID, not taken from result.did.
                                    initResult.did = getDeviceID(app);
                                    initResult.code = 0;
                                    initCallback.onSuccess(initResult);
                                    loadCloudInfoAfterDidReady();
                                    // Monitor status 0 marks success and the failure branches
                                    // below use 1. The engine-failure path instead passes the
                                    // engine's own error code as the status.
                                    gsdkInitMonitor("init success", 0);
                                    // The secure service is given AppLogInfo's server device id
                                    // and install id only on this success path.
                                    ModuleManager.INSTANCE.getService(ISecureService.class).setParams(AppLogInfo.getServerDeviceId(), AppLogInfo.getInstallId());
                                    SdkInitializer.INSTANCE.traceInitMonitor(0, "success", true);
                                }
                            } else {
                                // Clearing both flags means a later success must come from both
                                // stages again; the channel flag already set by init is lost too.
                                clearInitWraper();
                                //抛系统initcallback
                                initCallback.onFailed(new GSDKError(result.code, result.message));
                                EventUtil.sendGsdkInitializationFail(result.code + "", result.message);
                                gsdkInitMonitor("init fail", 1);

                                SdkInitializer.INSTANCE.traceInitMonitor(result.code, result.message, false);
                            }
                        } else {
                            // A null result gets the fixed code -909999 and the localised
                            // gsdk_init_error message, used both for the callback and for the
                            // failure event.
                            clearInitWraper();
                            //抛系统initcallback
                            initCallback.onFailed(new GSDKError(-909999, app.getString(com.bytedance.ttgame.main.R.string.gsdk_init_error)));
                            EventUtil.sendGsdkInitializationFail(-909999 + "", app.getString(com.bytedance.ttgame.main.R.string.gsdk_init_error));
                            gsdkInitMonitor("init fail", 1);
                            SdkInitializer.INSTANCE.traceInitMonitor(-909999, "other", false);
                        }
                    }
                });
            }

            @Override
            public void onFailed(@Nullable final SdkEngineCallback exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // failed to init sdk engine
                        clearInitWraper();
                        // Flags are cleared before this test, so even a failure that cannot be
                        // reported resets both stages.
                        if (initCallback == null || exception == null) {
                            return;
                        }
                        EventUtil.sendGsdkInitializationFail(exception.code + "", exception.message);
                        initCallback.onFailed(new GSDKError(exception.code, exception.message));
                        // The engine's error code itself is the monitor status here, and its
                        // message is the error_msg.
                        gsdkInitMonitor(exception.message, exception.code);
                        SdkInitializer.INSTANCE.traceInitMonitor(exception.code, exception.message, false);
                    }
                });
            }
        };

        // The same callback object is handed to both initialisers. Each invocation posts its own
        // handler, so the flags show whichever result is handled last.
        SdkInitializer.INSTANCE.initEngine(app, result);

        // Called with the retry flag set to false, unlike init's retry branch, which passes true.
        SdkEngineInitializer.Companion.initWithCallback(config.sdkConfig, result, false);
    }

    private void tryAddClientUUid() {
        Timber.tag("Channel").d("tryAddClientUUid -> ");
        if (TTNetUtil.getClientUUID() == null) {
            TTNetUtil.setClientUUID(TTNetUtil.createNewUUID());
        }
    }

    /**
     * This overload records its entry and exit with the API monitor and performs no other step;
     * did, initCallback and api are not read.
     */
    @Override
    public void init(Context appContext, String did, InitCallback initCallback, IModuleApi... api) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "init",
                new String[]{"android.content.Context", "java.lang.String", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "init",
                new String[]{"android.content.Context", "java.lang.String", "com.bytedance.ttgame.rocketapi.callback.InitCallback", "com.bytedance.ttgame.framework.module.spi.IModuleApi[]"}, "void");

    }

    /**
     * Requests cloud info the first time it runs and does nothing after that. cloudService is
     * fetched in initAfterAttachBaseContext, so that method must have run first.
     */
    private void loadCloudInfoAfterDidReady() {
        if (!hasReqeustCloud) {
            cloudService.loadCloudInfo();
            hasReqeustCloud = true;
        }
    }

    /**
     * Delegates to PermissionController in this package. The activity's permission results reach
     * the same controller through dispatchPermissionResult below.
     */
    @Override
    public void requestPermission(Activity activity, String[] permissions, final IPermissionReqListener listener) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "requestPermission",
                new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"}, "void");
        PermissionController.checkPermission(activity, permissions, listener);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "requestPermission",
                new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"}, "void");
    }

    @Override
    public void dispatchPermissionResult(Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "dispatchPermissionResult",
                new String[]{"android.app.Activity", "int", "java.lang.String[]", "int[]"}, "void");
        PermissionController.dispatchPermissionResult(context, requestCode, permissions, grantResults);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "dispatchPermissionResult",
                new String[]{"android.app.Activity", "int", "java.lang.String[]", "int[]"}, "void");
    }

    /**
     * Builds a new map on each call, filled by ConfigRegistry with the common parameters using
     * flag false. The context argument is not used.
     */
    @Override
    public Map<String, String> getBasicData(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getBasicData",
                new String[]{"android.content.Context"}, "java.util.Map");
        HashMap<String, String> params = new HashMap<>();
        ConfigRegistry.putCommonParams(params, false);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getBasicData",
                new String[]{"android.content.Context"}, "java.util.Map");
        return params;
    }

    /**
     * Reads the id from IMainInternalService. init tests this value with TextUtils.isEmpty to
     * choose between an immediate result and a new engine request.
     */
    @Override
    public String getDeviceID(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getDeviceID",
                new String[]{"android.content.Context"}, "java.lang.String");
        String deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getDeviceID",
                new String[]{"android.content.Context"}, "java.lang.String");
        return deviceId;
    }

    /**
     * The install id comes from the same internal service as the device id.
     */
    @Override
    public String getInstallID(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getInstallID",
                new String[]{"android.content.Context"}, "java.lang.String");
        String installId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getInstallID",
                new String[]{"android.content.Context"}, "java.lang.String");
        return installId;
    }

    /**
     * Needs accountService, which is set in initAfterAttachBaseContext.
     */
    @Override
    public String getSdkOpenId(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getSdkOpenId",
                new String[]{"android.content.Context"}, "java.lang.String");
        String sdkOpenId = accountService.getSdkOpenId(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getSdkOpenId",
                new String[]{"android.content.Context"}, "java.lang.String");
        return sdkOpenId;
    }

    /**
     * Returns an empty string, not null, when the config has not been parsed or has no sdkConfig.
     */
    @Override
    public String getChannelOp(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getChannelOp",
                new String[]{"android.content.Context"}, "java.lang.String");
        String channelOp = config != null && config.sdkConfig != null ? config.sdkConfig.getChannelOp() : "";
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getChannelOp",
                new String[]{"android.content.Context"}, "java.lang.String");
        return channelOp;
    }

    /**
     * Unlike getChannelOp, this reads config.sdkConfig directly, so initAfterAttachBaseContext
     * must have run. The context and that sdkConfig are passed to ApplogUtils.
     */
    @Override
    public String getChannel(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getChannel",
                new String[]{"android.content.Context"}, "java.lang.String");
        String channel = ApplogUtils.getChannel(context, config.sdkConfig);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getChannel",
                new String[]{"android.content.Context"}, "java.lang.String");
        return channel;
    }

    /**
     * The version string is read from the game SDK config service on each call.
     */
    @Override
    public String getGSDKVersion() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getGSDKVersion",
                new String[]{}, "java.lang.String");
        String globalSdkVersion = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getGSDKVersion",
                new String[]{}, "java.lang.String");
        return globalSdkVersion;
    }


    /**
     * Forwards the event unchanged to AppLog's v3 event call, with no app_id added, unlike
     * sdkMonitorEvent.
     */
    @Override
    public void onEvent(String eventName, JSONObject jsonObject) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
        AppLogNewUtils.onEventV3(eventName, jsonObject);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
    }

    /**
     * Goes to MonitorManager unchanged. sdkMonitorEvent is the variant that adds app_id and uses
     * the SDK monitor log service.
     */
    @Override
    public void monitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "monitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"}, "void");
        MonitorManager.INSTANCE.monitorEvent(eventName, logExtra, metrics, category);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "monitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"}, "void");
    }

    @Override
    public void sdkMonitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "sdkMonitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"}, "void");
        try {
            // app_id is written into the caller's own logExtra object, so the caller sees the
            // added key afterwards. A null logExtra is passed on as null.
            if(null != logExtra) {
                logExtra.put("app_id", config.sdkConfig.appId);
            }
            ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(eventName, logExtra, metrics, category);
        } catch (Exception e) {
            // Any exception, including a missing config or a JSON error, is printed and not
            // rethrown. If it is thrown while adding app_id, the event is not sent.
            e.printStackTrace();
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "sdkMonitorEvent",
                new String[]{"java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject"}, "void");
    }

    /**
     * Login, logout, binding and the other account calls below hand their arguments and callback
     * straight to accountService. Results reach the game through the callback it supplied.
     */
    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "login",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.login(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "login",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "logout",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.logout(context, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "logout",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * The int result is the account service's return value, unchanged.
     */
    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "bindUser",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "int");
        int bindUser = accountService.bindUser(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "bindUser",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "int");
        return bindUser;
    }

    /**
     * Answered synchronously by the account service.
     */
    @Override
    public boolean isLogin() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isLogin",
                new String[]{}, "boolean");
        boolean login = accountService.isLogin();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isLogin",
                new String[]{}, "boolean");
        return login;
    }

    /**
     * Switch results use ISwitchCallback rather than IAccountCallback, as does switchAccountNoUI
     * below.
     */
    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "switchLogin",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"}, "void");
        accountService.switchLogin(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "switchLogin",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"}, "void");
    }

    /**
     * context must be an Activity, because it is cast without a check.
     */
    @Override
    public void initOnHomeActivity(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "initOnHomeActivity",
                new String[]{"android.content.Context"}, "void");
        Activity activity = (Activity) context;
        // If the activity was started with a data URI whose scheme RouterUtil accepts, the full
        // URI string is opened through SmartRouter, using the routes registered in init.
        if (activity.getIntent().getData() != null && RouterUtil.isRouteMatch(activity.getIntent().getData().getScheme())) {
            SmartRouter.request(context, activity.getIntent().getData().toString()).open();
        }
        // Location is reported with the activity's Application, then the account service runs its
        // own home-activity set-up.
        LocationCommon.reportLocation(activity.getApplication());
        accountService.initOnHomeActivity(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "initOnHomeActivity",
                new String[]{"android.content.Context"}, "void");
    }

    /**
     * Payments, goods queries, product queries and rewards all go through the account service
     * rather than a separate payment service.
     */
    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "pay",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        accountService.pay(activity, payInfo, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "pay",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryGoods",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        accountService.queryGoods(context, queryGoodsParams, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryGoods",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
    }

    /**
     * Uses getPublicService, so only services that ModuleManager exposes as public can be fetched.
     * The internal lookups in this class use getService instead.
     */
    @Override
    public <T extends IModuleApi> T getComponent(Class<T> aClass) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getComponent",
                new String[]{"java.lang.Class"}, "com.bytedance.ttgame.framework.module.spi.IModuleApi");
        T result = ModuleManager.INSTANCE.getPublicService(aClass);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getComponent",
                new String[]{"java.lang.Class"}, "com.bytedance.ttgame.framework.module.spi.IModuleApi");
        return result;
    }

    /**
     * loginType is passed through unchanged; authBindNoUI and connectAccount below pass their int
     * type the same way.
     */
    @Override
    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "loginNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.loginNoUI(activity, loginType, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "loginNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createVisitor",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.createVisitor(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createVisitor",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * History entries come back through the callback as a list of ExtraData. deleteHistoryAccount
     * and switchAccountNoUI below identify an entry by a long id.
     */
    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getHistoryAccount",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.getHistoryAccount(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getHistoryAccount",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void deleteHistoryAccount(long id, IAccountCallback<Boolean> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "deleteHistoryAccount",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.deleteHistoryAccount(id, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "deleteHistoryAccount",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");

    }

    @Override
    public void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "switchAccountNoUI",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"}, "void");
        accountService.switchAccountNoUI(id, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "switchAccountNoUI",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"}, "void");

    }

    /**
     * Answered synchronously by the account service; the game can check it before calling
     * autoLoginNoUI.
     */
    @Override
    public boolean isCanAutoLoginNoUI() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isCanAutoLoginNoUI",
                new String[]{}, "boolean");
        boolean canAutoLoginNoUI = accountService.isCanAutoLoginNoUI();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isCanAutoLoginNoUI",
                new String[]{}, "boolean");
        return canAutoLoginNoUI;
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "autoLoginNoUI",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.autoLoginNoUI(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "autoLoginNoUI",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * The result type here is PeerNetworkUserInfoResult, not the UserInfoResult used by the other
     * login calls.
     */
    @Override
    public void autoLoginWithPoorNetwork(Activity mActivity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "autoLoginWithPoorNetwork",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.autoLoginWithPoorNetwork(mActivity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "autoLoginWithPoorNetwork",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void authBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "authBindNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.authBindNoUI(activity, loginType, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "authBindNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");

    }

    @Override
    public void unBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "unBindNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.unBindNoUI(activity, bindType, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "unBindNoUI",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * Creating and changing a succession code take a user-platform string, while
     * querySuccessionCode takes only the callback.
     */
    @Override
    public void createSuccessionCode(String userPlatform, IAccountCallback<SuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createSuccessionCode",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.createSuccessionCode(userPlatform, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createSuccessionCode",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity mActivity, SuccessionCodeInfo codeInfo, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "loginNoUIWithSuccessionCode",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.loginNoUIWithSuccessionCode(mActivity, codeInfo, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "loginNoUIWithSuccessionCode",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "querySuccessionCode",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.querySuccessionCode(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "querySuccessionCode",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void changeSuccessionCode(Activity activity, String userPlatform, IAccountCallback<SuccessionCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "changeSuccessionCode",
                new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.changeSuccessionCode(activity, userPlatform, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "changeSuccessionCode",
                new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * Both the bind type and the force-rebind type are ints, passed to the account service in that
     * order.
     */
    @Override
    public void forceRebindNoUI(Activity activity, int bindType, int forceRebindType, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "forceRebindNoUI",
                new String[]{"android.app.Activity", "int", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.forceRebindNoUI(activity, bindType, forceRebindType, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "forceRebindNoUI",
                new String[]{"android.app.Activity", "int", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "lastAccountLogin",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.lastAccountLogin(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "lastAccountLogin",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "connectAccount",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.connectAccount(activity, loginType, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "connectAccount",
                new String[]{"android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * Resets both stage flags. initDid calls it on each failure path before reporting, so a later
     * success needs both stages to finish again.
     */
    protected void clearInitWraper() {
        if(initWraper != null) {
            initWraper.isChannelInitSuccess = false;
            initWraper.isDidInitSuccess = false;
        }
    }

    @Override
    public void isEmulator(IEmulatorCallback<Boolean> iCallback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isEmulator",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback"}, "void");
        // A null callback ends the call at once, after the exit record. Otherwise the secure
        // service's backup emulator check answers, and its OnSuccess and OnFailed map one to one
        // onto the game's callback, passing the flag and the address string through.
        if (iCallback == null) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                    "com.bytedance.ttgame.channel.Channel", "isEmulator",
                    new String[]{"com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback"}, "void");
            return;
        }
        ModuleManager.INSTANCE.getService(ISecureService.class).isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String address) {
                iCallback.onSuccess(isEmulator, address);
            }

            @Override
            public void OnFailed(GSDKError gsdkError) {
                iCallback.onFailed(gsdkError);
            }
        });
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isEmulator",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback"}, "void");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onNewIntent",
                new String[]{"android.app.Activity", "android.content.Intent"}, "void");
        // Routing applies only to the activity whose canonical class name equals the configured
        // mainActivityName; intents for any other activity are ignored here.
        if (activity.getClass().getCanonicalName().equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mainActivityName)) {
            // The intent needs data with a scheme that RouterUtil accepts. The whole URI string is
            // then opened through SmartRouter, as in initOnHomeActivity.
            if (null != intent && null != intent.getData() && RouterUtil.isRouteMatch(intent.getData().getScheme())) {
                SmartRouter.request(activity, intent.getData().toString()).open();
            }
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onNewIntent",
                new String[]{"android.app.Activity", "android.content.Intent"}, "void");
    }

    /**
     * Activity results are forwarded only to the account service.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onActivityResult",
                new String[]{"int", "int", "android.content.Intent"}, "void");
        accountService.onActivityResult(requestCode, resultCode, data);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onActivityResult",
                new String[]{"int", "int", "android.content.Intent"}, "void");
    }

    /**
     * The int network type is whatever NetworkStateHelper returns; its encoding is defined there.
     */
    @Override
    public int getCurrentNetState(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getCurrentNetState",
                new String[]{"android.content.Context"}, "int");
        int networkType = NetworkStateHelper.INSTANCE.getNetworkType(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getCurrentNetState",
                new String[]{"android.content.Context"}, "int");
        return networkType;
    }

    @Override
    public void setGMPatchVersion(Context context, String version) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setGMPatchVersion",
                new String[]{"android.content.Context", "java.lang.String"}, "void");
        // Writes the new version, then passes the config service's value to CustomTags, not the argument
        // itself.
        SpUtil.setSharedPreferences("gm_patch_version", version, context);
        // The same preference key is read by init at start-up and passed to the config service.
        CustomTags.getInstance().setTag("gm_patch_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGMPatchVersion());
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setGMPatchVersion",
                new String[]{"android.content.Context", "java.lang.String"}, "void");
    }


    @Override
    public void onLaunchEvent(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onLaunchEvent",
                new String[]{"android.app.Activity"}, "void");

        // A launch with intent data records the URI as deep_link and its gd_label query value, or
        // an empty string when the query has none. A launch without data records launch_method
        // enter_launch. For example, data carrying gd_label=spring gives gd_label "spring". A JSON
        // error is ignored, and the possibly partial object is still sent.
        JSONObject launchInfo = new JSONObject();
        try {
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                Uri uri = activity.getIntent().getData();
                String gdLabel = uri.getQueryParameter("gd_label");
                launchInfo.put("deep_link", uri);
                launchInfo.put("gd_label", gdLabel == null ? "" : gdLabel);
            } else {
                launchInfo.put("launch_method", "enter_launch");
            }
        } catch (Exception e) {
        }

        // Sent under the event name launch_log through the same sendLog call that
        // requestTrackSDKEvent uses.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("launch_log", launchInfo);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "onLaunchEvent",
                new String[]{"android.app.Activity"}, "void");

    }

    @Override
    public void setGameInfo(Context context, JSONObject obj) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setGameInfo",
                new String[]{"android.content.Context", "org.json.JSONObject"}, "void");
        // Game info goes only to PermissionUserActionHelper along with the context.
        PermissionUserActionHelper.setGameInfo(context, obj);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setGameInfo",
                new String[]{"android.content.Context", "org.json.JSONObject"}, "void");
    }

    @Override
    public boolean isHeadsetPlugged(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isHeadsetPlugged",
                new String[]{"android.content.Context"}, "boolean");
        // Headset, battery and brightness calls go to the broadcast Manager class. The register
        // methods hand it the callback, and the unregister methods pass only the context.
        boolean headsetPlugged = Manager.isHeadsetPlugged(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isHeadsetPlugged",
                new String[]{"android.content.Context"}, "boolean");
        return headsetPlugged;
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "headsetRegisterReceiver",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"}, "void");
        Manager.headsetRegisterReceiver(context, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "headsetRegisterReceiver",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"}, "void");
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "headsetUnregisterReceiver",
                new String[]{"android.content.Context"}, "void");
        Manager.headsetUnregisterReceiver(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "headsetUnregisterReceiver",
                new String[]{"android.content.Context"}, "void");
    }

    @Override
    public boolean isCharging(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isCharging",
                new String[]{"android.content.Context"}, "boolean");
        boolean charging = Manager.isCharging(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isCharging",
                new String[]{"android.content.Context"}, "boolean");
        return charging;
    }

    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "batteryRegisterReceiver",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"}, "void");
        Manager.batteryRegisterReceiver(context, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "batteryRegisterReceiver",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.callback.StateChangedCallback"}, "void");
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "batteryUnregisterReceiver",
                new String[]{"android.content.Context"}, "void");
        Manager.batteryUnregisterReceiver(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "batteryUnregisterReceiver",
                new String[]{"android.content.Context"}, "void");
    }

    @Override
    public double getBatteryLevel(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getBatteryLevel",
                new String[]{"android.content.Context"}, "double");
        // The level is returned as the double that Manager reports; its scale is defined there.
        double batteryLevel = Manager.getBatteryLevel(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getBatteryLevel",
                new String[]{"android.content.Context"}, "double");
        return batteryLevel;
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setDebug",
                new String[]{"android.content.Context", "boolean"}, "void");
        // true starts debug mode through DebugFlagManager and false stops it. isDebugEnable reads
        // its value from SdkCoreData, not from DebugFlagManager.
        if (isDebug) {
            DebugFlagManager.get().startDebug(context);
        } else {
            DebugFlagManager.get().stopDebug(context);
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setDebug",
                new String[]{"android.content.Context", "boolean"}, "void");
    }

    @Override
    public void setBoe(Context context, boolean isBoe, String boeHeader) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setBoe",
                new String[]{"android.content.Context", "boolean", "java.lang.String"}, "void");
        // The flag and header are passed together. isBOEEnable reads the flag back through
        // DebugSwitchInfo.
        DebugFlagManager.get().setBoeflag(context, isBoe, boeHeader);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setBoe",
                new String[]{"android.content.Context", "boolean", "java.lang.String"}, "void");
    }

    @Override
    public void setSandbox(Context context, boolean isSandbox) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setSandbox",
                new String[]{"android.content.Context", "boolean"}, "void");
        // true starts sandbox mode and false stops it. isSandboxEnable reads the flag back through
        // DebugSwitchInfo.
        if (isSandbox) {
            DebugFlagManager.get().startSandBox(context);
        } else {
            DebugFlagManager.get().stopSandBox(context);
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setSandbox",
                new String[]{"android.content.Context", "boolean"}, "void");
    }

    @Override
    public boolean isDebugEnable() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isDebugEnable",
                new String[]{}, "boolean");
        // SdkCoreData was initialised with the parsed sdkConfig in initAfterAttachBaseContext.
        boolean debug = SdkCoreData.getInstance().isDebug();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isDebugEnable",
                new String[]{}, "boolean");
        return debug;
    }

    @Override
    public boolean isBOEEnable(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isBOEEnable",
                new String[]{"android.content.Context"}, "boolean");
        boolean boeFlagOpen = DebugSwitchInfo.isBoeFlagOpen(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isBOEEnable",
                new String[]{"android.content.Context"}, "boolean");
        return boeFlagOpen;
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isSandboxEnable",
                new String[]{"android.content.Context"}, "boolean");
        boolean sandBoxFlagOpen = DebugSwitchInfo.isSandBoxFlagOpen(context);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isSandboxEnable",
                new String[]{"android.content.Context"}, "boolean");
        return sandBoxFlagOpen;
    }

    @Override
    public void querySdkOpenIdWithUserId(long userIdl, QuerySdkOpenIdCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "querySdkOpenIdWithUserId",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback"}, "void");
        // The long argument is forwarded to the account service as the user id.
        accountService.querySdkOpenIdWithUserId(userIdl, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "querySdkOpenIdWithUserId",
                new String[]{"long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback"}, "void");
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getScreenBrightness",
                new String[]{"android.app.Activity"}, "float");
        float screenBrightness = Manager.getScreenBrightness(activity);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getScreenBrightness",
                new String[]{"android.app.Activity"}, "float");
        return screenBrightness;
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setScreenBrightness",
                new String[]{"android.app.Activity", "float"}, "void");
        Manager.setScreenBrightness(activity, brightness);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setScreenBrightness",
                new String[]{"android.app.Activity", "float"}, "void");
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getLatestUserInfo",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback"}, "void");
        accountService.getLatestUserInfo(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getLatestUserInfo",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback"}, "void");
    }

    @Override
    public void requestTrackSDKEvent(String eventName, JSONObject eventData) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "requestTrackSDKEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
        // The caller chooses the event name, and the payload goes to IMainInternalService.sendLog
        // unchanged.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, eventData);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "requestTrackSDKEvent",
                new String[]{"java.lang.String", "org.json.JSONObject"}, "void");
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isEnabled) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setupFacebookAutoEnabled",
                new String[]{"boolean"}, "void");
        // The flag goes only to the account service.
        accountService.setupFacebookAutoEnabled(isEnabled);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setupFacebookAutoEnabled",
                new String[]{"boolean"}, "void");
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "verifyActivationCodeWithoutUI",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.verifyActivationCodeWithoutUI(activationCode, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "verifyActivationCodeWithoutUI",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public boolean queryAgeGateStatus() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryAgeGateStatus",
                new String[]{}, "boolean");
        // Answered synchronously by the account service; modifyAgeGateStatus below writes through
        // the same service.
        boolean status = accountService.queryAgeGateStatus();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryAgeGateStatus",
                new String[]{}, "boolean");
        return status;
    }

    @Override
    public void modifyAgeGateStatus(boolean ageGateStatus) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyAgeGateStatus",
                new String[]{"boolean"}, "void");
        accountService.modifyAgeGateStatus(ageGateStatus);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyAgeGateStatus",
                new String[]{"boolean"}, "void");
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "judgeAgeGate",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        accountService.judgeAgeGate(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "judgeAgeGate",
                new String[]{"com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "ageGate",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback"}, "void");
        accountService.ageGate(activity, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "ageGate",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback"}, "void");
    }

    /**
     * The friend-chain calls use the framework ICallback type rather than IAccountCallback.
     */
    @Override
    public void hasOpenFriendChainPermission(int id, ICallback<ChainPermissionResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "hasOpenFriendChainPermission",
                new String[]{"int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.hasOpenFriendChainPermission(id, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "hasOpenFriendChainPermission",
                new String[]{"int", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void showFriendChainInfo(int source, boolean reload, ICallback<FriendChainInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "showFriendChainInfo",
                new String[]{"int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.showFriendChainInfo(source, reload, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "showFriendChainInfo",
                new String[]{"int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void setMinorLimit(String type, String behavior, String serverId, IMinorsCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setMinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
        // This set call carries a behavior argument that setV2MinorLimit does not. All four
        // minor-limit calls forward their strings and callback to the account service.
        accountService.setMinorLimit(type, behavior, serverId, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setMinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
    }

    @Override
    public void getMinorLimit(String type, String serverId, IMinorsCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getMinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
        accountService.getMinorLimit(type, serverId, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getMinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
    }

    @Override
    public void setV2MinorLimit(String type, String serverId, IMinorsCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setV2MinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
        accountService.setV2MinorLimit(type, serverId, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setV2MinorLimit",
                new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
    }

    @Override
    public void getV2MinorLimit(String serverId, IMinorsCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getV2MinorLimit",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
        accountService.getV2MinorLimit(serverId, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getV2MinorLimit",
                new String[]{"java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"}, "void");
    }

    @Override
    public void changeLanguage(Context context, String language) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "changeLanguage",
                new String[]{"android.content.Context", "java.lang.String"}, "void");
        // The language tag is applied by LocaleManager, which init set up with the Application.
        LocaleManager.setLanguageByTag(context, language);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "changeLanguage",
                new String[]{"android.content.Context", "java.lang.String"}, "void");
    }

    @Override
    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryProducts",
                new String[]{"java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback"}, "void");
        accountService.queryProducts(productIds, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryProducts",
                new String[]{"java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback"}, "void");
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "registerExtraPayCallback",
                new String[]{"com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        accountService.registerExtraPayCallback(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "registerExtraPayCallback",
                new String[]{"com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
    }

    @Override
    public void receiveRewards(Context context, RocketPayInfo rocketPayInfo,  IPayCallback<RocketPayResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "receiveRewards",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");
        accountService.receiveRewards(context, rocketPayInfo, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "receiveRewards",
                new String[]{"android.content.Context", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"}, "void");

    }

    /**
     * Sends a JSON object holding status and error_msg; for example, a successful start gives
     * status 0 and error_msg "init success". A JSON error is printed and nothing is sent.
     */
    private static void gsdkInitMonitor(String errorMsg, int status) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("status", status);
            extra.put("error_msg", errorMsg);
            sendMonitorCommonLog(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendMonitorCommonLog(JSONObject extra) {
        // The same object goes to both the APM monitor and the SDK monitor log service under the
        // log type game_debug_monitor.
        ApmMonitor.monitorCommonLog("game_debug_monitor", extra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", extra);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getLatestUserInfoSync",
                new String[]{}, "com.bytedance.ttgame.rocketapi.account.LatestUserInfo");
        // Returned synchronously from the account service, unlike getLatestUserInfo, which answers
        // through a callback.
        LatestUserInfo latestUserInfoSync = accountService.getLatestUserInfoSync();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "getLatestUserInfoSync",
                new String[]{}, "com.bytedance.ttgame.rocketapi.account.LatestUserInfo");
        return latestUserInfoSync;
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "releaseGuest",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Guest release, cookie switch and account-code calls below all use the framework
        // ICallback type and go to the account service.
        accountService.releaseGuest(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "releaseGuest",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryCookieSwitchStatus",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.queryCookieSwitchStatus(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryCookieSwitchStatus",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void modifyCookieSwitchStatus(boolean needCookie, ICallback<CookieResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyCookieSwitchStatus",
                new String[]{"boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.modifyCookieSwitchStatus(needCookie, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyCookieSwitchStatus",
                new String[]{"boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public boolean checkProtocolVersion() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "checkProtocolVersion",
                new String[]{}, "boolean");
        // Reads updateProtocolTag, defaulting to false, using the app context held by
        // IMainInternalService. For example, once true has been stored, the first call returns
        // true and writes false, and the next call returns false until true is stored again.
        boolean agreeProtocolVersion = SpUtil.getSharedPreferences("updateProtocolTag", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), false);
        if (agreeProtocolVersion){
            // the flag is consumed once read
            SpUtil.setSharedPreferences("updateProtocolTag",false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "checkProtocolVersion",
                new String[]{}, "boolean");
        return agreeProtocolVersion;
    }

    @Override
    public int isAnomalous(Activity activity) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isAnomalous",
                new String[]{"android.app.Activity"}, "int");
        // -1 is returned when the web-view call throws any exception. The statistics event before
        // it is sent on every call, whatever the result.
        int result = -1;
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendItfStatistics("getScreenIsAnomalous",null);
        try {
            result = ModuleManager.INSTANCE.getService(IWebViewService.class).isConcaveDevice(activity);
            Timber.tag("webview").d("isConcaveDevice:" + result);
        } catch (Exception e) {
            Timber.tag("webview").d("未引入webview");
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "isAnomalous",
                new String[]{"android.app.Activity"}, "int");
        return result;
    }

    @Override
    public void createAccountCode(String type, ICallback<AccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createAccountCode",
                new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.createAccountCode(type, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "createAccountCode",
                new String[]{"java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryAccountCode",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        accountService.queryAccountCode(callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "queryAccountCode",
                new String[]{"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void modifyAccountPassword(@NotNull Activity activity, String oldName, String newName, ICallback<AccountCodeResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyAccountPassword",
                new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // oldName and newName are passed to the account service in that order.
        accountService.modifyAccountPassword(activity, oldName, newName, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "modifyAccountPassword",
                new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    @Override
    public void accountCodeLogin(@NotNull Activity activity, String name, String password, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "accountCodeLogin",
                new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        // The name and password are passed straight to the account service.
        accountService.accountCodeLogin(activity, name, password, callback);
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "accountCodeLogin",
                new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void setDeepLinkUrlCallback(DeepLinkUrlCallback callback) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setDeepLinkUrlCallback",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback"}, "void");
        // Replaces any earlier callback; passing null stops deep-link delivery in handleIntent.
        this.mDeepLinkUrlCallback = callback;
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "setDeepLinkUrlCallback",
                new String[]{"com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback"}, "void");
    }

    @Override
    public void handleIntent(Intent intent) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "handleIntent",
                new String[]{"android.content.Intent"}, "void");
        // Every intent's data is logged at verbose level. The URI string is delivered only for
        // ACTION_VIEW intents that carry data while a callback is registered.
        String action = intent.getAction();
        Uri appLinkData = intent.getData();
        Timber.tag("handleIntent").v("appLinkData=" + appLinkData);
        if (Intent.ACTION_VIEW.equals(action) && appLinkData != null && mDeepLinkUrlCallback != null) {
            mDeepLinkUrlCallback.onResult(appLinkData.toString());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.rocketapi.IRocketApi",
                "com.bytedance.ttgame.channel.Channel", "handleIntent",
                new String[]{"android.content.Intent"}, "void");
    }
}

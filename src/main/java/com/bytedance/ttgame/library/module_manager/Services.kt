package com.bytedance.ttgame.library.module_manager

/**
 * The service registry's table: each service interface looked up in the tree, and the class that
 * ModuleManager creates for it. Where a Proxy__<Impl> wrapper exists, the wrapper is handed out.
 * An interface without a line here, or a class not in the build, gives null.
 */
internal val SERVICES: Map<String, String> = mapOf(
    "com.bytedance.ttgame.main.internal.IMainInternalService" to "com.bytedance.ttgame.main.internal.MainInternalService",
    "com.bytedance.ttgame.main.internal.ICoreInternalService" to "com.bytedance.ttgame.core.internal.CoreInternalService",
    "com.bytedance.ttgame.main.internal.IGameSdkConfigService" to "com.bytedance.ttgame.main.internal.GameSdkConfigService",
    "com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService" to "com.bytedance.ttgame.main.internal.lifecycle.LifecycleService",
    "com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService" to "com.bytedance.ttgame.main.internal.sdkmonitor.SdkMonitorLogService",
    "com.bytedance.ttgame.main.internal.net.IRetrofitService" to "com.bytedance.ttgame.core.net.RetrofitService",
    "com.bytedance.ttgame.main.internal.INetService" to "com.bytedance.ttgame.core.net.NetService",
    "com.bytedance.ttgame.main.internal.net.TTHttpApi" to "com.bytedance.ttgame.core.net.TTHttpApiImpl",
    "com.bytedance.ttgame.main.internal.cache.ICacheService" to "com.bytedance.ttgame.core.cache.Proxy__CacheService",
    "com.bytedance.news.common.settings.SettingsConfigProvider" to "com.bytedance.ttgame.core.cache.SettingsConfigProviderImpl",
    "com.bytedance.ttgame.rocketapi.IRocketApi" to "com.bytedance.ttgame.channel.Channel",
    "com.bytedance.ttgame.rocketapi.IRocketMiniApi" to "com.bytedance.ttgame.channel.MiniChannel",
    "com.bytedance.ttgame.rocketapi.account.IAccountService" to "com.bytedance.ttgame.module.account.AccountService",
    "com.bytedance.ttgame.sdk.module.account.api.IAppLogTransfer" to "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
    "com.bytedance.ttgame.sdk.module.account.api.ILoginPlatformUtil" to "com.bytedance.ttgame.sdk.module.account.utils.LoginPlatformUtilService",
    "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService" to "com.bytedance.ttgame.sdk.module.account.TTAccountService",
    "com.bytedance.ttgame.sdk.module.account.api.ITTAccountInternalApi" to "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
    "com.bytedance.ttgame.module.abtest.api.IABTestService" to "com.bytedance.ttgame.module.abtest.ABTestService",
    "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService" to "com.bytedance.ttgame.module.appsflyer.AppsFlyerService",
    "com.bytedance.ttgame.module.cloud.api.ICloudService" to "com.bytedance.ttgame.module.cloud.CloudService",
    "com.bytedance.ttgame.module.crash.api.ICrashService" to "com.bytedance.ttgame.module.crash.CrashService",
    "com.bytedance.ttgame.module.database.api.IDatabaseService" to "com.bytedance.ttgame.module.database.DatabaseService",
    "com.bytedance.ttgame.module.firebase.api.IFirebaseService" to "com.bytedance.ttgame.module.firebase.FirebaseService",
    "com.bytedance.ttgame.module.godzilla.api.IGodzillaService" to "com.bytedance.ttgame.module.godzilla.GodzillaService",
    "com.bytedance.ttgame.module.gpm.api.IGPMService" to "com.bytedance.ttgame.module.gpm.GPMService",
    "com.bytedance.ttgame.module.im.api.IIMService" to "com.bytedance.ttgame.module.im.Proxy__IMService",
    "com.bytedance.ttgame.module.pay.api.IPayService" to "com.bytedance.ttgame.module.pay.PayService",
    "com.bytedance.ttgame.module.push.api.IPushService" to "com.bytedance.ttgame.module.push.PushService",
    "com.bytedance.ttgame.module.secure.api.ISecureService" to "com.bytedance.ttgame.module.secure.SecureService",
    "com.bytedance.ttgame.module.share.api.IShareService" to "com.bytedance.ttgame.module.share.ShareService",
    "com.bytedance.ttgame.module.translate.api.ITranslateService" to "com.bytedance.ttgame.module.translate.TranslateService",
    "com.bytedance.ttgame.module.rating.api.IRatingService" to "com.bytedance.ttgame.module.rating.RatingService",
    "com.bytedance.ttgame.module.rn.api.IRNService" to "com.bytedance.ttgame.module.rn.RNService",
    "com.bytedance.ttgame.module.udp.api.IUdpService" to "com.bytedance.ttgame.module.udp.UdpService",
    "com.bytedance.ttgame.module.upgrade.api.IUpgradeService" to "com.bytedance.ttgame.module.upgrade.Proxy__UpgradeService",
    "com.bytedance.ttgame.module.webview.api.IWebViewService" to "com.bytedance.ttgame.module.webview.Proxy__WebViewService",
    "com.bytedance.ttgame.module.loccom.api.ILocationCommonService" to "com.bytedance.ttgame.module.loccom.LocationCommonService",
    "com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService" to "com.bytedance.ttgame.module.netdiagnose.NetDiagnoseService",
)

/**
 * The components that ModuleManager.getComponent finds by name. The share component holds the share
 * channels of the build (gsdk/impl/share and wrapper_share's TikTok channel), by channel name; TikTok
 * also has its API module. system and copy_link are the share library's own.
 */
internal val COMPONENTS: Map<String, Component> = mapOf(
    "share" to Component(
        listOf("facebook", "messenger", "instagram", "kakao", "line", "tiktok", "image_share", "system", "copy_link")
            .associateWith { ImplModule() },
        mapOf("tiktok" to ApiModule()),
    ),
)

/*
 * Serves as the game SDK's account and payment entry point, forwarding each public call to a
 * LoginDelegate, a TTPayDelegate, AccountLoader or the channel adapters loaded by reflection,
 * sometimes after a login guard. Construction loads the channel account and pay adapters. init
 * must run before the other calls: it stores the context, fetches services, configures AppManager
 * and only then creates loginDelegate and mPayDelegate, so earlier calls meet null delegates and
 * do nothing or return defaults. Many login entry points first update the shared UI flag and login
 * id in IGameSdkConfigService and send login events. Every override reports enter and exit to
 * moduleApiMonitor, including before early returns.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.TTPayDelegate
import com.bytedance.ttgame.channel.ToutiaoConfig
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.SdkUserInfo
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.channel.cookie.CookieManager
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.minors.getMinorLimit as minorsGetMinorLimit
import com.bytedance.ttgame.channel.minors.getV2MinorLimit as minorsGetV2MinorLimit
import com.bytedance.ttgame.channel.minors.setMinorLimit as minorsSetMinorLimit
import com.bytedance.ttgame.channel.minors.setV2MinorLimit as minorsSetV2MinorLimit
import com.bytedance.ttgame.channel.utils.DebugSdkUtils
import com.bytedance.ttgame.channel.utils.FriendChainInnerTools
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.channelapi.AppManager
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.channelapi.IEventListener
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.ReleaseResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.sdk.module.account.api.IAppLogTransfer
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Besides the IAccountService contract, an instance subscribes itself to the default EventBus
 * during init to receive SdkUserInfo events. Nothing in this class unregisters it, so the bus
 * keeps a reference to it.
 */
class AccountService : IAccountService {
    /**
     * Set first in init. initRealChannelAccount, the environment check in initAccount, initPay and
     * isBsdkChannel all read it, so reaching any of them before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: Context
    /**
     * Built in init by serializing the main service's channelConfig to JSON with Gson and parsing
     * it back as ToutiaoConfig. Only fields whose names match survive the copy.
     */
    lateinit var toutiaoConfig: ToutiaoConfig
    /**
     * Read by deleteAccounts on a pool thread to list the stored history accounts and delete them.
     */
    lateinit var dbService: IDatabaseService
    /**
     * Created by initPay. Every pay, goods, product and rewards call goes through it with ?., so
     * before init those calls do nothing and report nothing.
     */
    var mPayDelegate: TTPayDelegate? = null
    /**
     * Created by initAccount around realChannelAccount, which may be null. While it is null,
     * isLogin, isCanAutoLoginNoUI and queryAgeGateStatus return false and the forwarding methods
     * do nothing.
     */
    var loginDelegate: LoginDelegate? = null
    /**
     * Fetched in init with !!, so init fails with NullPointerException when ICloudService is not
     * registered.
     */
    lateinit var cloudService: ICloudService
    /**
     * Assigned by the init block from a reflectively created adapter. It stays null when that
     * class cannot be found, built or cast; in that case isBsdkAccount reports true and
     * fetchBsdkUserInfoContext returns EmptyUserInfoContext.
     */
    var realChannelAccount: IChannelAccount? = null
    /**
     * Pay counterpart of realChannelAccount. When it is null, isBsdkPay reports true, initPay
     * registers no lifecycle callbacks, and generalAction and onActivityResult skip the pay side.
     */
    var realChannelPay: IChannelPay? = null

    /**
     * Runs at construction, before init(Context). Both adapters are created by class name through
     * their public no-argument constructors, and any exception, including a failed cast, is
     * printed and swallowed. The account adapter is assigned before the pay class is looked up, so
     * a failure on the pay side leaves the account adapter set and only realChannelPay null.
     */
    init {
        try {
            val acctClass = Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterAccount").getConstructor().newInstance()
            realChannelAccount = acctClass as IChannelAccount
            val payClass = Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterPay").getConstructor().newInstance()
            realChannelPay = payClass as IChannelPay
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters here. app is stored first because later steps read it. The database service
     * must exist before initAccount can start deleteAccounts. initRealChannelCommon configures
     * AppManager before the account adapter is initialized. initAccount then builds loginDelegate
     * and initPay builds mPayDelegate, and almost every later call depends on those two.
     */
    override fun init(app: Context) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "init", arrayOf("android.content.Context"), "void")
        this.app = app
        // EventBus throws when the same subscriber is registered twice, so a repeated init checks
        // first. This registration is what lets onEvent receive SdkUserInfo posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        cloudService = ModuleManager.getService(ICloudService::class.java)!!
        // The !! makes init fail with NullPointerException if the database service is not
        // registered in ModuleManager.
        dbService = ModuleManager.getService(IDatabaseService::class.java)!!
        val gson = Gson()
        // This JSON round trip converts the channelConfig object into a ToutiaoConfig by matching
        // field names, instead of casting it.
        toutiaoConfig = gson.fromJson(gson.toJson(ModuleManager.getService(IMainInternalService::class.java)!!.channelConfig), ToutiaoConfig::class.java)
        initRealChannelCommon()
        initRealChannelAccount(null)
        initRealChannelPay(null)
        initAccount()
        initPay()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "init", arrayOf("android.content.Context"), "void")
    }

    /**
     * Only reports enter and exit to the monitor; neither the context nor the device id is used.
     */
    override fun initAfterDidReady(app: Context, did: String) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initAfterDidReady", arrayOf("android.content.Context", "java.lang.String"), "void")
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initAfterDidReady", arrayOf("android.content.Context", "java.lang.String"), "void")
    }

    private fun initRealChannelCommon() {
        // AppManager receives the shared PayFailedEventListener and a Retrofit aimed at the GSDK
        // server. If IRetrofitService is not registered, null is passed to setRetrofit instead of
        // failing.
        AppManager.setEventListener(PayFailedEventListener.instance as IEventListener)
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)
        AppManager.setRetrofit(retrofitService?.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL))
    }

    private fun initRealChannelAccount(callback: IAccountCallback<Int>?) {
        // The adapter receives the raw channelConfig as a JSON string, not the parsed
        // toutiaoConfig, and the given callback, null during init, is wrapped in
        // ChannelInitCallback.
        realChannelAccount?.init(app, Gson().toJson(ModuleManager.getService(IMainInternalService::class.java)!!.channelConfig), ChannelInitCallback<Any?>(callback))
    }

    private fun initRealChannelPay(callback: IAccountCallback<Int>?) {

    }

    /**
     * loginDelegate is assigned before either branch, so it is usable once this returns. When
     * DebugSdkUtils reports that the SDK environment changed for this app, stored accounts are
     * wiped in the background; otherwise AccountLoader refreshes the latest login info.
     */
    private fun initAccount() {
        loginDelegate = LoginDelegate(realChannelAccount)
        if (DebugSdkUtils.isEnvironmentChanged(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig, app)) {
            deleteAccounts()
        } else {
            updateLatestAccountInfo()
        }
    }

    private fun updateLatestAccountInfo() {
        LoginLogger.d(TAG, "updateLatestAccountInfo")
        AccountLoader.updateLatestUserInfo()
    }

    private fun deleteAccounts() {
        // Runs on AsyncTask's shared pool, so the database is not touched on the calling thread,
        // and init returns before the rows are gone.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(object : Runnable {
            override fun run() {
                val userInfoData = dbService.userInfoDao.historyAccountByThread
                // A null or empty history skips only the loop. The login flag below is still
                // cleared, so getLatestUserInfoSync then returns an empty LatestUserInfo.
                if (userInfoData != null && userInfoData.size > 0) {
                    for (data: UserInfoData in userInfoData) {
                        dbService.userInfoDao.deleteAccount(data)
                    }
                }
                LatestLoginInfoManager.setGsdkAccountIsLogin(false)
            }
        })
    }

    /**
     * The pay delegate is created even when realChannelPay is null. The pay adapter's activity
     * lifecycle callbacks are registered only when the adapter and its callback both exist and the
     * stored context is an Application, so an Activity context skips registration.
     */
    private fun initPay() {
        mPayDelegate = TTPayDelegate(app, realChannelPay)
        // app is a mutable lateinit property, so the is check does not smart-cast it and the
        // explicit cast on the next line is needed.
        if (null != realChannelPay && null != realChannelPay!!.lifecycleCallback && app is Application) {
            (app as Application).registerActivityLifecycleCallbacks(realChannelPay?.lifecycleCallback)
        }
    }

    /**
     * Ignores the context argument and returns IGameSdkConfigService.uniqueId. A missing config
     * service throws from !!.
     */
    override fun getSdkOpenId(app: Context?): String {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSdkOpenId", arrayOf("android.content.Context"), "java.lang.String")
        val ret = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSdkOpenId", arrayOf("android.content.Context"), "java.lang.String")
        return ret
    }

    /**
     * Sets the UI flag to 1 for this UI flow, then drops a repeated call. When the channel is a
     * bsdk one, auto-login is possible and a login is already running, it returns without calling
     * the callback. Otherwise it sends login events and wraps the callback, together with the
     * activity, in AutoLoginCallback before LoginDelegate takes over. Unlike the no-UI entries, it
     * never refreshes the login id.
     */
    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(1)
        // Outside this case, calls reach the delegate even while another login is running.
        if (isBsdkChannel && isCanAutoLoginNoUI()) {
            if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.isLogining) {
                LoginLogger.d(TAG, "login -> duplicate login operation")
                moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
                return
            }
        }
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        val loginCallback = AutoLoginCallback(callback, context)
        loginDelegate?.login(context, loginCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Recomputed on every read from IRocketApi.getChannelOp(app). It is true only for the exact
     * strings bsdk and bsdkintl: a channel of bsdk gives true, while any other value, including
     * null, gives false. It reads app, so it only works after init.
     */
    private val isBsdkChannel: Boolean
        get() {
            val iRocketApi = ModuleManager.getService(IRocketApi::class.java)!!
            val channel = iRocketApi.getChannelOp(app)
            return listOf("bsdk", "bsdkintl").contains(channel)
        }

    /**
     * Refuses with -109800 when no one is logged in. Otherwise AccountLoader logs out with the
     * extra map, and the channel adapter's afterLogout is called with
     * NoOpChannelCallback.instance.
     */
    override fun logout(context: Context?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (!isLogin()) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            if (null != callback) {
                callback.onFailed(result)
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
            return
        }
        val loader = AccountLoader()
        // channel_id is filled from sdkConfig.channelOp, and the map stays empty when sdkConfig is
        // null.
        val extra: MutableMap<String, Any?> = HashMap()
        if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig != null) {
            extra["channel_id"] = if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig != null) ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.channelOp else "bsdkintl"
        }
        loader.logout(context, extra, callback)
        // Called as soon as loader.logout returns, whether or not the logout callback has fired
        // yet.
        realChannelAccount?.afterLogout(context, NoOpChannelCallback.instance)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }


    /**
     * Returns -109800 and fails the callback when not logged in, but that guard applies only when
     * a context is given; with a null context the call goes to the delegate regardless.
     */
    override fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?): Int {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "int")
        if (!isLogin() && null != context) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            if (null != callback) {
                callback.onFailed(result)
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "int")
            return -109800
        }
        // Returns the delegate's value unchanged, or -1 when loginDelegate has not been created
        // yet.
        val ret = loginDelegate?.bindUser(context, callback) ?: -1
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "int")
        return ret
    }

    /**
     * Reads LoginDelegate.isLogin and returns false before init. The guards in logout, bindUser,
     * switchLogin and the other methods call this override, so each check adds a nested enter and
     * exit pair to the monitor inside the caller's own pair.
     */
    override fun isLogin(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isLogin", arrayOf(), "boolean")
        val ret = loginDelegate?.isLogin ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isLogin", arrayOf(), "boolean")
        return ret
    }

    /**
     * Refreshes the login id unless the stored UI flag is -1, sets the flag to 1 and logs the
     * start of the switch. The flag changes before the login guard, so it is updated even on the
     * rejected path.
     */
    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"), "void")
        // The same step appears in every no-UI entry. The id refresh depends on the flag value
        // left by the previous call, read before this call overwrites it.
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(1)
        ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginBegin()
        // Like the other guards, this rejection needs a non-null context; with a null context the
        // switch proceeds to the delegate.
        if (!isLogin() && null != context) {
            // Toast.makeText needs a thread with a Looper, so this path expects the caller to be
            // on such a thread, normally the main one.
            Toast.makeText(context, context.getString(R.string.gsdk_account_switch_login_toast_not_login), Toast.LENGTH_SHORT).show()
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            if (null != callback) {
                callback.onFailed(result)
            }
            ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginCheckResult(false)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"), "void")
            return
        }
        // The switch-check statistic is logged as passed before the delegate runs, whatever the
        // switch's later outcome.
        ModuleManager.getService(IAppLogTransfer::class.java)!!.sendSwitchLoginCheckResult(true)
        loginDelegate?.switchLogin(context, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"), "void")
    }


    /**
     * A null RocketPayInfo is rejected with -390000 before the delegate is reached. The activity
     * and callback may be null and are passed through unchanged.
     */
    override fun pay(activity: Activity?, rocketPayInfo: RocketPayInfo?, payResultICallback: IPayCallback<RocketPayResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "pay", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
        if (rocketPayInfo == null) {
            val result = RocketPayResult.newErrorResult(-390000, "Missing required parameter: RocketPayInfo")
            if (payResultICallback != null) {
                payResultICallback.onFailed(result)
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "pay", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
            return
        }
        mPayDelegate?.pay(activity, rocketPayInfo, payResultICallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "pay", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
    }

    /**
     * No parameter checks here; null params reach queryGoodsWithActivity as they are.
     */
    override fun queryGoods(context: Context?, queryGoodsParams: QueryGoodsParams?, callback: IPayCallback<RocketGoods>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryGoods", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
        mPayDelegate?.queryGoodsWithActivity(context, queryGoodsParams, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryGoods", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
    }

    /**
     * UI flag 0 marks a no-UI flow, and loginType reaches loginWithoutUI unchanged. Unlike login,
     * this entry has no duplicate-call check.
     */
    override fun loginNoUI(context: Activity?, loginType: Int, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginWithoutUI(context, loginType, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Same preparation as loginNoUI (login id, flag 0, login events) before
     * LoginDelegate.createVisitor.
     */
    override fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createVisitor", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.createVisitor(context, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createVisitor", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Both outcomes carry a list of stored UserInfoData, and both go through dataAdapter, so the
     * caller gets ExtraData on failure too. A null list becomes an empty one.
     */
    override fun getHistoryAccount(callback: IAccountCallback<List<ExtraData>>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getHistoryAccount", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>?> {
            override fun onSuccess(result: List<UserInfoData>?) {
                if (null != callback) {
                    callback.onSuccess(dataAdapter(result))
                }
            }

            override fun onFailed(error: List<UserInfoData>?) {
                if (null != callback) {
                    callback.onFailed(dataAdapter(error))
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getHistoryAccount", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Copies each UserInfoData into a new ExtraData in the same order, so three stored rows give a
     * list of three. A null input gives an empty list, not null.
     */
    private fun dataAdapter(extras: List<UserInfoData>?): List<ExtraData> {
        if (null == extras) {
            return emptyList()
        }
        val datas: MutableList<ExtraData> = ArrayList()
        var i = 0
        val length = extras.size
        while (i < length) {
            val data = ExtraData()
            val extra = extras[i]
            data.setAvatarUrl(extra.avatarUrl)
            data.setUserId(extra.userId)
            data.setBound(extra.isBound)
            data.setLoginTime(extra.loginTime)
            data.setTtUserId(extra.ttUserId)
            data.setNickname(extra.nickname)
            data.setHasPwd(extra.hasPwd)
            data.setToken(extra.token)
            data.setVerified(extra.isVerified)
            data.setUserType(extra.userType)
            // Bind data is set only when connect_infos has entries, so an account with no linked
            // platforms keeps ExtraData's default for that field and never gets an empty bind
            // list.
            if (null != extra.connect_infos && !extra.connect_infos.isEmpty()) {
                data.setI18nBindData(getI18nBindInfos(extra.connect_infos))
            }
            datas.add(data)
            i++
        }
        return datas
    }

    /**
     * Returns null, not an empty list, for null or empty input. Entries map one to one, with puid
     * stored as userId, so two connect entries give two ExtraBindData.
     */
    private fun getI18nBindInfos(connect_infos: List<ConnectInfoData>?): MutableList<ExtraBindData>? {
        if (null == connect_infos || connect_infos.isEmpty()) {
            return null
        }
        val infos = ArrayList<ExtraBindData>()
        var i = 0
        val n = connect_infos.size
        while (i < n) {
            val info = ExtraBindData()
            info.user_type = connect_infos[i].user_type
            info.userId = connect_infos[i].puid
            info.nickname = connect_infos[i].nickname
            info.avatar_url = connect_infos[i].avatar_url
            infos.add(info)
            i++
        }
        return infos
    }

    /**
     * Receives SdkUserInfo posted on the default EventBus once init has registered this object. No
     * thread mode is given, so it runs on the posting thread. Code 0 goes to the pending
     * activation-code panel callback's onSuccess and any other code to onFailed; with no callback
     * set, the event is ignored.
     */
    @Subscribe
    fun onEvent(userInfo: SdkUserInfo) {
        if (userInfo.code == 0) {
            if (null != loginDelegate && null != loginDelegate?.openActivateCodePanelCallback) {
                loginDelegate?.openActivateCodePanelCallback?.onSuccess(userInfo)
            }
        } else {
            if (null != loginDelegate && null != loginDelegate?.openActivateCodePanelCallback) {
                loginDelegate?.openActivateCodePanelCallback?.onFailed(userInfo)
            }
        }
    }

    /**
     * The user's callback is wrapped in DeleteHistoryAccountCallback before reaching the delegate;
     * there is no login check here.
     */
    override fun deleteHistoryAccount(userId: Long, callback: IAccountCallback<Boolean>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "deleteHistoryAccount", arrayOf("long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.deleteHistoryAccount(userId, DeleteHistoryAccountCallback(callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "deleteHistoryAccount", arrayOf("long", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Switches to a stored account by id without UI. The flag and login id are prepared as in the
     * other no-UI entries, but no login events are sent, and the callback is wrapped in
     * SwitchAccountCallback.
     */
    override fun switchAccountNoUI(userId: Long, callback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchAccountNoUI", arrayOf("long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        loginDelegate?.switchAccount(userId, SwitchAccountCallback(callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchAccountNoUI", arrayOf("long", "com.bytedance.ttgame.rocketapi.account.ISwitchCallback"), "void")
    }

    /**
     * Returns false when loginDelegate is null. login calls this to decide whether the
     * duplicate-login check applies.
     */
    override fun isCanAutoLoginNoUI(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCanAutoLoginNoUI", arrayOf(), "boolean")
        val ret = loginDelegate?.isAutoLogin ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCanAutoLoginNoUI", arrayOf(), "boolean")
        return ret
    }

    /**
     * Same preparation as the other no-UI logins before LoginDelegate.autoLoginWithoutUI.
     */
    override fun autoLoginNoUI(callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginNoUI", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithoutUI(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginNoUI", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Sends login events but leaves the UI flag and login id untouched, unlike the other login
     * entries.
     */
    override fun autoLoginWithPoorNetwork(activity: Activity?, callback: IAccountCallback<PeerNetworkUserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginWithPoorNetwork", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginWithPoorNetwork", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Same guard as bindUser: it fails with -109800 only when not logged in and a context is
     * given.
     */
    override fun authBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (!isLogin() && null != context) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            if (null != callback) {
                callback.onFailed(result)
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
            return
        }
        loginDelegate?.authBind(context, type, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Prepares the flag, login id and events like the other no-UI logins, then lets LoginDelegate
     * log in with the most recent account.
     */
    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "lastAccountLogin", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.lastAccountLogin(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "lastAccountLogin", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Forwarded without a login check or any flag change.
     */
    override fun connectAccount(activity: Activity?, authType: Int, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "connectAccount", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.connectAccount(activity, authType, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "connectAccount", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Same context-dependent login guard as authBindNoUI before LoginDelegate.unBind.
     */
    override fun unBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (!isLogin() && null != context) {
            val result = UserInfoResult()
            result.gsdkError = GSDKError(-109800, "please login")
            if (null != callback) {
                callback.onFailed(result)
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
            return
        }
        loginDelegate?.unBind(context, type, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf("android.app.Activity", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Creating, querying and changing a succession code go straight to LoginDelegate, with no
     * checks in this class.
     */
    override fun createSuccessionCode(successionCode: String?, callback: IAccountCallback<SuccessionCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createSuccessionCode", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.createSuccessionCode(successionCode, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createSuccessionCode", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Logging in with a succession code counts as a no-UI login here, so the flag, login id and
     * events are prepared first.
     */
    override fun loginNoUIWithSuccessionCode(activity: Activity?, successionCodeInfo: SuccessionCodeInfo?, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUIWithSuccessionCode", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUIWithSuccessionCode", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySuccessionCode", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.querySuccessionCode(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySuccessionCode", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    override fun changeSuccessionCode(activity: Activity?, successionCode: String?, callback: IAccountCallback<SuccessionCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "changeSuccessionCode", arrayOf("android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.changeSuccessionCode(activity, successionCode, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "changeSuccessionCode", arrayOf("android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * authType and force are passed through as ints; there is no login guard.
     */
    override fun forceRebindNoUI(context: Activity?, authType: Int, force: Int, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "forceRebindNoUI", arrayOf("android.app.Activity", "int", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.forceRebindNoUI(context, authType, force, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "forceRebindNoUI", arrayOf("android.app.Activity", "int", "int", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Posts queryProducts to the main thread 2000 ms later, and only when the pay delegate's
     * channel pay reports bsdk pay. The context argument is unused. Each call posts again, so two
     * calls queue two fetches.
     */
    override fun initOnHomeActivity(activity: Context?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initOnHomeActivity", arrayOf("android.content.Context"), "void")
        if (mPayDelegate?.channelPay != null && mPayDelegate?.channelPay?.isBsdkPay() == true) {
            mHandler.postDelayed(queryProducts, 2000)
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initOnHomeActivity", arrayOf("android.content.Context"), "void")
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them. It is initialized during construction with the other properties, so it exists before
     * init runs.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Public and mutable: whichever Runnable is stored when initOnHomeActivity runs is the one
     * posted. The default fetches products through mPayDelegate and does nothing if the delegate
     * is null.
     */
    var queryProducts: Runnable = object : Runnable {
        override fun run() {
            mPayDelegate?.fetchProducts()
        }
    }

    override fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setupFacebookAutoEnabled", arrayOf("boolean"), "void")
        loginDelegate?.setupFacebookAutoEnabled(autoEnabled)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setupFacebookAutoEnabled", arrayOf("boolean"), "void")
    }

    /**
     * The code is forwarded unchanged, null included.
     */
    override fun verifyActivationCodeWithoutUI(code: String?, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "verifyActivationCodeWithoutUI", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.verifyActivationCodeWithoutUI(code, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "verifyActivationCodeWithoutUI", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Fails with -109800 unless logged in. Each call builds a new Retrofit for the GSDK server,
     * and the LoginApi request carries the current access token and the given user id. enqueue
     * returns at once, and the response reaches the caller through QuerySdkOpenIdCallbackAdapter.
     * A missing IRetrofitService throws here, while initRealChannelCommon tolerates one.
     */
    override fun querySdkOpenIdWithUserId(userId: Long, callback: QuerySdkOpenIdCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf("long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback"), "void")
        if (!isLogin()) {
            val error = GSDKError(-109800, "please login")
            callback?.onFailed(error)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf("long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback"), "void")
            return
        }
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)!!
        val retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        val api = retrofit.create(LoginApi::class.java)
        val call: Call<QuerySdkOpenIdResponse> = api.querySdkOpenIdByUserId(true, ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken, userId)
        call.enqueue(QuerySdkOpenIdCallbackAdapter(callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf("long", "com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback"), "void")
    }

    /**
     * The activity is unused; AccountLoader answers through the callback.
     */
    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfo", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback"), "void")
        AccountLoader.getLatestUserInfo(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfo", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback"), "void")
    }

    /**
     * Returns false when loginDelegate has not been created.
     */
    override fun queryAgeGateStatus(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAgeGateStatus", arrayOf(), "boolean")
        val ret: Boolean
        ret = loginDelegate?.queryAgeGateStatus() ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAgeGateStatus", arrayOf(), "boolean")
        return ret
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAgeGateStatus", arrayOf("boolean"), "void")
        loginDelegate?.modifyAgeGateStatus(status)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAgeGateStatus", arrayOf("boolean"), "void")
    }

    override fun judgeAgeGate(callback: IAccountCallback<AgeGateResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "judgeAgeGate", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        loginDelegate?.judgeAgeGate(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "judgeAgeGate", arrayOf("com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Reading, changing and judging the age gate, and showing it, are all plain forwards to
     * LoginDelegate.
     */
    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "ageGate", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback"), "void")
        loginDelegate?.ageGate(activity, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "ageGate", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAgeGateCallback"), "void")
    }

    /**
     * The login guard reads loginDelegate directly and applies only when it exists, so before init
     * the request is still passed on. The failure code comes from FriendChainInnerTools.convert
     * with -299800, not the -109800 used by the other guards. On the normal path the same result
     * object is handed to ChainPermissionCallback.
     */
    override fun hasOpenFriendChainPermission(platFormId: Int, iCallback: ICallback<ChainPermissionResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "hasOpenFriendChainPermission", arrayOf("int", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        val result = ChainPermissionResult()
        if (loginDelegate != null && !loginDelegate!!.isLogin) {
            result.gsdkError = FriendChainInnerTools.convert(-299800, "please login", "")
            iCallback!!.onFailed(result)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "hasOpenFriendChainPermission", arrayOf("int", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
            return
        }
        // The lookup is cast to a non-null type, so a missing ITTAccountService throws here.
        val accountService = ModuleManager.getService(ITTAccountService::class.java) as ITTAccountService
        accountService.hasOpenFriendChainPermission(platFormId, ChainPermissionCallback(result, iCallback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "hasOpenFriendChainPermission", arrayOf("int", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    /**
     * Same guard and error code as hasOpenFriendChainPermission. needRoleInfo is passed through,
     * and FriendChainInfoCallback receives the pre-built result.
     */
    override fun showFriendChainInfo(platFormId: Int, needRoleInfo: Boolean, iCallback: ICallback<FriendChainInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "showFriendChainInfo", arrayOf("int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        val result = FriendChainInfoResult()
        if (loginDelegate != null && !loginDelegate!!.isLogin) {
            result.gsdkError = FriendChainInnerTools.convert(-299800, "please login", "")
            iCallback!!.onFailed(result)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "showFriendChainInfo", arrayOf("int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
            return
        }
        val accountService = ModuleManager.getService(ITTAccountService::class.java) as ITTAccountService
        accountService.showFriendChainInfo(platFormId, needRoleInfo, FriendChainInfoCallback(result, iCallback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "showFriendChainInfo", arrayOf("int", "boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    override fun setMinorLimit(country: String, serverId: String, content: String, callback: IMinorsCallback) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setMinorLimit", arrayOf("java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
        // The minors functions are imported under aliases because an unqualified setMinorLimit
        // here would resolve to this member and call itself forever; the other three minors
        // methods rely on the same aliasing.
        minorsSetMinorLimit(country, serverId, content, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setMinorLimit", arrayOf("java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
    }

    override fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getMinorLimit", arrayOf("java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
        minorsGetMinorLimit(country, serverId, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getMinorLimit", arrayOf("java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
    }

    /**
     * The V2 variants drop serverId and accept a null callback.
     */
    override fun setV2MinorLimit(country: String, content: String, callback: IMinorsCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setV2MinorLimit", arrayOf("java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
        minorsSetV2MinorLimit(country, content, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setV2MinorLimit", arrayOf("java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
    }

    override fun getV2MinorLimit(country: String, callback: IMinorsCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getV2MinorLimit", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
        minorsGetV2MinorLimit(country, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getV2MinorLimit", arrayOf("java.lang.String", "com.bytedance.ttgame.rocketapi.minors.IMinorsCallback"), "void")
    }

    /**
     * skuIds reach queryProductDetails unchanged, null included.
     */
    override fun queryProducts(skuIds: MutableList<String>?, callback: IQueryProductsCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryProducts", arrayOf("java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback"), "void")
        mPayDelegate?.queryProductDetails(skuIds, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryProducts", arrayOf("java.util.List", "com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback"), "void")
    }

    override fun registerExtraPayCallback(payCallback: IPayCallback<RocketPayResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerExtraPayCallback", arrayOf("com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
        mPayDelegate?.registerExtraPayCallback(payCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerExtraPayCallback", arrayOf("com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
    }

    /**
     * Takes the same RocketPayInfo type as pay but without pay's null check.
     */
    override fun receiveRewards(context: Context?, rewardsInfo: RocketPayInfo?, payCallback: IPayCallback<RocketPayResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "receiveRewards", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
        mPayDelegate?.receiveRewards(context, rewardsInfo, payCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "receiveRewards", arrayOf("android.content.Context", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.rocketapi.pay.IPayCallback"), "void")
    }

    /**
     * Returns AccountUserInfoContext only when an account adapter exists and reports
     * isTTSdkAccount, and EmptyUserInfoContext otherwise. A missing adapter therefore gives the
     * empty context here, while isBsdkAccount returns true for the same case.
     */
    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), "com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
        if (null != realChannelAccount && realChannelAccount!!.isTTSdkAccount) {
            val ret = AccountUserInfoContext()
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), "com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
            return ret
        }
        val ret = EmptyUserInfoContext()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), "com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
        return ret
    }

    /**
     * Returns the cached latest info only while LatestLoginInfoManager says the gsdk account is
     * logged in. Otherwise, or when the cache holds null, it returns a new LatestUserInfo.
     * deleteAccounts clears that flag, so after an environment change this returns the empty
     * object.
     */
    override fun getLatestUserInfoSync(): LatestUserInfo {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoSync", arrayOf(), "com.bytedance.ttgame.rocketapi.account.LatestUserInfo")
        var ret: LatestUserInfo
        if (LatestLoginInfoManager.getGsdkAccountIsLogin()) {
            ret = LatestLoginInfoManager.getLatestUserInfo() ?: LatestUserInfo()
        } else {
            ret = LatestUserInfo()
        }
        // Calling isLogin here adds its own monitor enter and exit inside this method's pair.
        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:${isLogin()} result: ${ret.toString()}")
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoSync", arrayOf(), "com.bytedance.ttgame.rocketapi.account.LatestUserInfo")
        return ret
    }

    /**
     * iCallback is a non-null type here, unlike most callbacks in this class.
     */
    override fun releaseGuest(iCallback: ICallback<ReleaseResult>) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "releaseGuest", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        loginDelegate?.releaseGuest(iCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "releaseGuest", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    /**
     * Reports the interface use to the main service's statistics before CookieManager runs;
     * modifyCookieSwitchStatus does the same with the new status in the map.
     */
    override fun queryCookieSwitchStatus(result: ICallback<CookieResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryCookieSwitchStatus", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("queryCookieSwitchStatusInterface", null)
        CookieManager.queryCookieSwitchStatus(result)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryCookieSwitchStatus", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    override fun modifyCookieSwitchStatus(status: Boolean, result: ICallback<CookieResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyCookieSwitchStatus", arrayOf("boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("modifyCookieSwitchStatusInterface", mapOf("status" to status))
        CookieManager.modifyCookieSwitchStatus(status, result)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyCookieSwitchStatus", arrayOf("boolean", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    /**
     * Creating and querying account codes and changing the account password are forwarded without
     * checks in this class.
     */
    override fun createAccountCode(accountPassword: String?, callback: ICallback<AccountCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createAccountCode", arrayOf("java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        loginDelegate?.createAccountCode(accountPassword, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createAccountCode", arrayOf("java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    override fun queryAccountCode(callback: ICallback<AccountCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAccountCode", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        loginDelegate?.queryAccountCode(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAccountCode", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    override fun modifyAccountPassword(activity: Activity, oldAccountPassword: String?, newAccountPassword: String?, callback: ICallback<AccountCodeResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAccountPassword", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        loginDelegate?.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAccountPassword", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    /**
     * Treated as a no-UI login: the login id, flag 0 and login events are prepared before
     * LoginDelegate.accountCodeLogin.
     */
    override fun accountCodeLogin(activity: Activity, accountCode: String?, accountPassword: String?, callback: IAccountCallback<UserInfoResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountCodeLogin", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        if (ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag != -1) {
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setLoginId()
        }
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.accountCodeLogin(activity, accountCode, accountPassword, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountCodeLogin", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * The same JSON action goes to the account adapter and then to the pay adapter, and a null
     * adapter is skipped.
     */
    override fun generalAction(action: JSONObject?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "generalAction", arrayOf("org.json.JSONObject"), "void")
        realChannelAccount?.generalAction(action)
        realChannelPay?.generalAction(action)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "generalAction", arrayOf("org.json.JSONObject"), "void")
    }

    /**
     * One caller callback is wrapped twice, in ChannelJsonCallback for the account adapter and
     * ChannelJsonCallbackAlt for the pay adapter, so each adapter holds its own wrapper around the
     * same callback.
     */
    override fun registerGeneralCallback(callback: ICallback<JSONObject>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerGeneralCallback", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        realChannelAccount?.registerGeneralCallback(ChannelJsonCallback<Any?>(callback))
        realChannelPay?.registerGeneralCallback(ChannelJsonCallbackAlt<Any?>(callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerGeneralCallback", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
    }

    /**
     * Both adapters see every activity result, the account adapter first; request codes are not
     * filtered here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "onActivityResult", arrayOf("int", "int", "android.content.Intent"), "void")
        realChannelAccount?.onActivityResult(requestCode, resultCode, data)
        realChannelPay?.onActivityResult(requestCode, resultCode, data)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "onActivityResult", arrayOf("int", "int", "android.content.Intent"), "void")
    }


    /**
     * Defaults to true when the account adapter could not be loaded.
     */
    override fun isBsdkAccount(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkAccount", arrayOf(), "boolean")
        val ret = realChannelAccount?.isTTSdkAccount ?: true
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkAccount", arrayOf(), "boolean")
        return ret
    }

    /**
     * Defaults to true when the pay adapter could not be loaded.
     */
    override fun isBsdkPay(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkPay", arrayOf(), "boolean")
        val ret = realChannelPay?.isBsdkPay ?: true
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkPay", arrayOf(), "boolean")
        return ret
    }

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    companion object {
        // Tag for the LoginLogger lines written by this class.
        const val TAG = "account_service"
    }
}

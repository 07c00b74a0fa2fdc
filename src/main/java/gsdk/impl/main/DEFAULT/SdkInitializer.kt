/*
 * Drives SDK start-up: it registers lifecycle callbacks, initializes core modules, configures the
 * event-logging agent, and finishes initialization once a device id is available. initEngine
 * attaches an InitListener to DeviceRegisterManager and configures logging. Every id or status
 * callback goes through initWhenDidReady, which runs initWithDid inline on the main thread or
 * posts it to an executor otherwise. initWithDid sets up monitoring, calls BootManager trigger 2,
 * sends the launch event and reports success, guarded by the shared didInitialized flag.
 * initCoreModules and initWithDid read sdkConfig from IMainInternalService, so that service must
 * already be registered.
 */
package gsdk.impl.main.DEFAULT

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder
import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.CoreModuleIniter
import com.bytedance.ttgame.core.init.LifecycleCallbackAdapter
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.core.monitor.MonitorManager
import com.bytedance.ttgame.core.net.TTNetUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.net.INetworkClient
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.boost.api.IBoostService
import com.bytedance.ttgame.module.gpm.api.IGPMService
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import gsdk.impl.core.DEFAULT.ApplogConfigs
import gsdk.library.wrapper_applog.AppLogBuilder
import gsdk.library.wrapper_applog.TeaAgent
import gsdk.library.wrapper_applog.AppLogUserSetter
import gsdk.library.wrapper_applog.DeviceRegisterManager
import gsdk.library.wrapper_applog.EventVerify
import gsdk.library.wrapper_utility.HttpClient
import gsdk.library.wrapper_utility.Logger
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.HashMap

/**
 * SDK 初始化器
 */
object SdkInitializer {

    /**
     * Timber tag shared by every log line in this object, including the nested listener and task
     * classes.
     */
    private const val TAG = "gsdk_init"
    /**
     * Values for the launch_type field of sendLaunchLog; initWithDid passes BACKEND.
     */
    const val BACKEND = "backend"
    const val FRONTEND = "frontend"

    // 标志位，防止重复初始化
    var didInitialized = false
    /**
     * Set only after every step of initAppLog succeeds, so an exception partway through leaves it
     * false and a later call retries the whole setup.
     */
    var appLogInitialized = false
    /**
     * Ensures AppAttachStub.onAttach runs once, and only in the CN flavor after a non-blank
     * install id exists. It is checked separately from didInitialized, so it can still flip on a
     * later id callback.
     */
    var installIdInitialized = false

    // DeviceRegister 监听器
    private var initListener: DeviceRegisterManager.Listener? = null

    // 应用启动时间（毫秒）
    var appStartTime: Long = 0
    
    /**
     * 注册主进程生命周期回调
     */
    fun registerMainProcessLifecycle(app: Context) {
        // In any other process this returns early, leaving appStartTime at 0 and registering no
        // start callback.
        if (!ProcessUtils.isInMainProcess(app)) {
            return
        }
        // uptimeMillis is monotonic, so durations measured from this baseline ignore wall-clock
        // changes. The cast on the next line requires app to be the Application instance.
        appStartTime = SystemClock.uptimeMillis()
        (app as Application).registerActivityLifecycleCallbacks(StartLifecycleCallback())
    }
    
    /**
     * 初始化 boot manager
     */
    fun initBootManager(app: Context, sdkConfig: SdkConfig) {
        CoreModuleIniter.initBootManager(app, sdkConfig)
    }
    
    /**
     * 初始化核心模块
     */
    fun initCoreModules(app: Context) {
        // The !! throws NullPointerException if IMainInternalService is not yet registered.
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        
        // 内部模块初始化
        ModuleManager.setDebug(ModuleManager.getService(IMainInternalService::class.java)!!.isDebug)
        ChannelConstants.init(sdkConfig)
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.init(app)
        ApplogUtils.init(app, sdkConfig)
        I18nUtils.init(app, sdkConfig)
        LocationCommon.init(sdkConfig)

        // The TeaAgentImpl stored here is what AppLogInfoProvider.addCommonParams later fetches
        // through the same holder. It has to be set before any request that asks for common
        // params.
        BaseAppLogContextHolder.getInstance().init(TeaAgentImpl())
        val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // networkOperator is the MCC+MNC string of the registered network. It can be empty, for
        // example with no SIM.
        val networkOperator = telephonyManager.networkOperator
        TTNetUtil.init(app, networkOperator, sdkConfig)
        TTNetUtil.setAppLogInfoContext(AppLogInfoProvider())
    }
    
    /**
     * 初始化 Engine
     */
    fun initEngine(app: Context, callback: ICallback<SdkEngineCallback>) {
        // The listener is attached before initAppLog configures the agent, so it is already
        // present when ids first change.
        initListener = InitListener(callback)
        DeviceRegisterManager.addRegisterListener(initListener)
        initAppLog(app as Application)
        app.registerActivityLifecycleCallbacks(LifecycleCallbackAdapter())
    }
    
    /**
     * 检查并触发 boot（当 did 和 iid 都就绪时）
     */
    fun triggerBootIfIdsReady() {
        // Called from every listener callback and has no flag of its own. Trigger 16 therefore
        // fires again each time both ids are non-empty.
        val did = TeaAgent.getServerDeviceId()
        val iid = TeaAgent.getInstallId()
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            Timber.tag(TAG).d("both got did = $did, iid = $iid")
            BootManager.getInstance().onTrigger(16)
        }
    }
    
    /**
     * 当 did 就绪后初始化
     */
    fun initWhenDidReady(did: String, callback: ICallback<SdkEngineCallback>) {
        // Off-main-thread callers are re-posted to executor 3. If the service or executor is null,
        // the safe calls drop the request without initializing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val internalService = ModuleManager.getService(IMainInternalService::class.java)
            val executor = internalService?.getExecutor(3)
            executor?.execute(InitDidTask(did, callback))
        } else {
            Timber.tag(TAG).d("invoke from main Thread")
            initWithDid(did, callback)
        }
    }
    
    /**
     * 使用 did 初始化
     */
    private fun initWithDid(did: String, callback: ICallback<SdkEngineCallback>) {
        // This block runs before the didInitialized and empty-did checks. The install-id attach
        // can therefore still happen after did setup has completed, or while did is empty.
        if (isCnFlavor()) {
            val iid = TeaAgent.getInstallId()
            if (!iid.isBlank() && !installIdInitialized) {
                AppAttachStub.onAttach(SdkCoreData.appContext)
                installIdInitialized = true
            }
        }
        
        // Later id events become no-ops once the full did sequence has completed.
        if (didInitialized) {
            return
        }
        
        // onStatusChanged and onFlagChanged forward whatever getServerDeviceId returns, which may
        // be empty; such calls stop here.
        if (TextUtils.isEmpty(did)) {
            Timber.tag(TAG).d("init after did ready fail, because did is empty")
            return
        }
        
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        
        // The session id is supplied through a provider object, so the monitor reads the current
        // value each time it asks.
        ModuleManager.getService(ISdkMonitorLogService::class.java)!!.initMonitor(
            SdkCoreData.appContext, did, sdkConfig, null,
            object : ISdkMonitorLogService.DataProvider {
                override fun provideSessionId(): String? {
                    return AppLogUserSetter.getSessionId()
                }
            }
        )

        // Update cache
        CoreModuleIniter.updateCache()

        // Fired after the cache update, so anything booted by trigger 2 sees refreshed cached
        // data.
        BootManager.getInstance().onTrigger(2)
        MonitorManager.initMonitor(SdkCoreData.appContext, isI18nFlavor(), sdkConfig)
        
        if (isCnFlavor()) {
            LogManager.init(SdkCoreData.appContext)
        }
        
        Timber.tag(TAG).d("基础服务初始化成功, did is = $did")
        sendLaunchLog(BACKEND)
        
        val sdkCallback = SdkEngineCallback()
        sdkCallback.did = did
        sdkCallback.code = 0
        // onSuccess is called before didInitialized is set. If the callback throws, the flag stays
        // false and the next id event reruns the whole sequence.
        callback.onSuccess(sdkCallback)
        didInitialized = true
        
        // Account setup runs only after the caller has been notified and the flag is set.
        val accountService = ModuleManager.getService(IAccountService::class.java)
        accountService?.initAfterDidReady(SdkCoreData.appContext, did)
    }
    
    /**
     * 初始化 AppLog
     */
    fun initAppLog(context: Context) {
        if (appLogInitialized) {
            return
        }
        
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        // Logs at ERROR level by default; debug builds switch to VERBOSE.
        var logLevel = Log.ERROR
        if (sdkConfig.mIsDebug) {
            logLevel = Log.VERBOSE
        }
        Logger.setLevel(logLevel)
        
        AppLogUserSetter.setUserInfoProvider(SdkCoreData.getInstance())
        
        val netService = ModuleManager.getService(INetService::class.java)
        val networkClient = netService!!.newTTLogNetworkClient(context)
        // Replaces the logging library's default HTTP client, so its requests go through the SDK's
        // network client via NetworkClientAdapter.
        HttpClient.setDefault(NetworkClientAdapter(networkClient))
        
        val appLogOptions = AppLogBuilder.create(
            context, true, ApplogConfigs.getRegionConfig(), 
            SdkAppInfoProvider(context, sdkConfig)
        )
            .setUserCallback(AppLogConfig(context))
            .setAppKey("XXXX")
            .setEncrypt(true)
            .build()
        
        AppLogUserSetter.configMode = 1
        AppLogUserSetter.setPackageName(sdkConfig.packageName)
        // Location headers are restored from saved preferences before the agent receives its
        // config.
        updateLocationHeaders(context)
        
        TeaAgent.setConfig(appLogOptions)
        // The host comes from the event_send_host preference, defaulting to empty. Verification is
        // enabled only when the host is non-empty, and AppLogConfig.shouldSend then returns false.
        EventVerify.inst().setSendHost(SpUtil.getSharedPreferences("event_send_host", context, ""))
        EventVerify.inst().setEnabled(hasEventSendHost(context))
        appLogInitialized = true
        Timber.tag(TAG).d("init app log success")
    }
    
    /**
     * 初始化缓存
     */
    fun initCache(context: Context) {
        CoreModuleIniter.initCache(context)
    }
    
    /**
     * 启用 Boost 模式
     */
    fun enableBoost(context: Context) {
        // The Throwable catch covers a missing boost module, such as class-loading errors, as well
        // as runtime failures. Both calls are null-safe when the service is not registered.
        try {
            ModuleManager.getService(IBoostService::class.java)
                ?.disableClassVerify(context)
            ModuleManager.getService(IBoostService::class.java)
                ?.shrinkVM(context)
        } catch (e: Throwable) {
            Log.w(TAG, "you didn't assemble boost module")
        }
    }
    
    /**
     * 更新地理位置相关的 HTTP 头
     */
    private fun updateLocationHeaders(context: Context) {
        ApplogUtils.updateCustomHeadersLocation(
            SpUtil.getSharedPreferences("location_country", context),
            SpUtil.getSharedPreferences("location_province", context),
            SpUtil.getSharedPreferences("location_city", context),
            SpUtil.getSharedPreferences("location_country_code", context)
        )
    }
    
    private fun hasEventSendHost(context: Context): Boolean {
        return !TextUtils.isEmpty(SpUtil.getSharedPreferences("event_send_host", context, ""))
    }
    
    /**
     * 发送启动日志
     */
    fun sendLaunchLog(launchType: String) {
        // Only JSONException is caught. A missing IGameSdkConfigService makes the !! throw a
        // NullPointerException out of this method.
        val params = JSONObject()
        try {
            params.put("launch_type", launchType)
            params.put("growth_deepevent", "1")
            val loginId = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId
            // An empty login id is replaced by the fixed placeholder "____", so login_id is always
            // present in the event.
            val loginIdParam = if (loginId.isNotEmpty()) {
                ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId
            } else {
                "____"
            }
            params.put("login_id", loginIdParam)
        } catch (e: JSONException) {
            Timber.e("send launch log error:" + e.cause + " " + e.localizedMessage)
        }
        
        Timber.tag("AppLog").d("send mgame_launch event, params: %s", params)
        // The event is sent even if building params failed partway, carrying whichever fields were
        // added before the exception.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("launch", params)
    }
    
    /**
     * 开始初始化监控
     */
    fun startInitMonitor() {
        // 调用 GPM 监控服务（如果存在）
        val gpmService = ModuleManager.getService(IGPMService::class.java)
        // Starts a cost timer keyed by sn_sdk_init/m_init; traceInitMonitor closes it with the
        // same keys.
        gpmService?.monitorCostStart("sn_sdk_init", "m_init", "", null)
    }
    
    /**
     * 结束初始化监控
     */
    fun traceInitMonitor(code: Int, message: String, success: Boolean) {
        // The whole body is wrapped in a catch, so a monitoring failure is logged and never
        // propagates into init.
        try {
            val extra = HashMap<String, Any>()
            extra["code"] = code
            extra["message"] = message
            val loginId = ModuleManager.getService(IGameSdkConfigService::class.java)?.loginId
            // login_id is attached only when the service exists and returns a non-empty id.
            if (!TextUtils.isEmpty(loginId)) {
                extra["login_id"] = loginId!!
            }
            
            // 调用 GPM 监控服务（如果存在）
            val gpmService = ModuleManager.getService(IGPMService::class.java)
            if (gpmService != null) {
                // Success ends the cost timer and records a success rate. Failure records only the
                // failed rate, so the timer started by startInitMonitor is not ended.
                if (success) {
                    gpmService.monitorCostEnd("sn_sdk_init", "m_init", "", extra)
                    gpmService.monitorRateSuccess("sn_sdk_init_success", "m_init", extra)
                } else {
                    gpmService.monitorRateFailed("sn_sdk_init_success", "m_init", extra)
                }
            }
        } catch (e: Throwable) {
            Timber.tag(TAG).e("traceInitMonitor error, ", e.toString())
        }
    }
    
    /**
     * Each callback forwards a device id to initWhenDidReady when appropriate, then checks whether
     * both ids are ready for boot.
     */
    private class InitListener(private val callback: ICallback<SdkEngineCallback>) : DeviceRegisterManager.Listener {
        override fun onIdChanged(did: String, iid: String) {
            // Only non-empty ids are forwarded from this callback; the boot check still runs
            // either way.
            if (!TextUtils.isEmpty(did)) {
                initWhenDidReady(did, callback)
            }
            triggerBootIfIdsReady()
        }

        override fun onStatusChanged(enable: Boolean, present: Boolean) {
            // Here the current server id is read and forwarded without an emptiness check;
            // initWithDid rejects an empty one.
            if (enable) {
                val did = TeaAgent.getServerDeviceId()
                initWhenDidReady(did, callback)
            }
            triggerBootIfIdsReady()
        }

        override fun onFlagChanged(enabled: Boolean) {
            if (enabled) {
                val did = TeaAgent.getServerDeviceId()
                initWhenDidReady(did, callback)
            }
            triggerBootIfIdsReady()
        }
    }
    
    /**
     * Wraps initWithDid so it can run on the executor thread chosen in initWhenDidReady.
     */
    private class InitDidTask(
        private val did: String,
        private val callback: ICallback<SdkEngineCallback>) : Runnable {
        override fun run() {
            Timber.tag(TAG).d("Not invoke from main Thread")
            initWithDid(did, callback)
        }
    }
    
    /**
     * Supplies TTNetUtil with the custom headers, attribution ids and common URL parameters held
     * by the logging utilities.
     */
    private class AppLogInfoProvider : TTNetUtil.AppLogInfoContext {
        override fun getCustomHeaders(): Bundle? {
            return ApplogUtils.getCustomHeaders()
        }

        override fun getAppsFlyerUID(context: Context): String? {
            return ApplogUtils.getAppsFlyerUID(context)
        }

        override fun getAdjustDid(): String? {
            return ApplogUtils.getAdjustDid()
        }

        /**
         * Resolves the agent through BaseAppLogContextHolder, which initCoreModules filled with
         * TeaAgentImpl.
         */
        override fun addCommonParams(url: String?, isApi: Boolean): String {
            return BaseAppLogContextHolder.getInstance().fetchTeaAgent().addCommonParams(url, isApi)
        }
    }
    
    private class AppLogConfig(private val context: Context) : AppLogUserSetter.Callback {
        /**
         * Sending is disabled in debug builds and whenever an event send host is configured;
         * otherwise events are sent.
         */
        override fun shouldSend(): Boolean {
            if (ModuleManager.getService(IMainInternalService::class.java)!!.isDebug) {
                return false
            }
            return !SdkInitializer.hasEventSendHost(context)
        }

        override fun allowAbTest(): Boolean {
            return true
        }

        override fun allowSync(): Boolean {
            return true
        }
    }
    
    /**
     * Forwards the logging library's HTTP calls to INetworkClient. Request options are ignored
     * except addCommonParams in postDataStream.
     */
    private class NetworkClientAdapter(
        private val networkClient: INetworkClient) : HttpClient() {
        
        override fun get(url: String?, headers: Map<String, String>?,
                        options: HttpClient.RequestOptions2?): String {
            return networkClient.get(url, headers)
        }

        override fun post(url: String?, data: ByteArray?, headers: Map<String, String>?,
                         options: HttpClient.RequestOptions2?): String {
            return networkClient.post(url, data, headers)
        }

        override fun postDataStream(url: String?, data: ByteArray?, headers: Map<String, String>?,
                                   options: HttpClient.RequestOptions2?): ByteArray {
            // With null options or no flag set, requests are sent without common params.
            val addCommonParams = options?.addCommonParams ?: false
            return networkClient.postDataStream(url, data, headers, addCommonParams)
        }

        override fun post(url: String?, params: List<Pair<String, String>>?,
                         headers: Map<String, String>?, options: HttpClient.RequestOptions2?): String {
            return networkClient.post(url, params, headers)
        }
    }
}

/*
 * Sets up a push SDK for the game SDK and starts it. initPushAndNet installs a process-wide
 * HttpClient that sends every request through the SDK network service. In the main process it also
 * registers activity tracking, sets the push switches and stores red badge settings. In a process
 * whose name ends with "push" it starts network setup instead. init then builds PushOptions with
 * handlers for language, clicks, logging, pass-through messages, notifications, badges and
 * storage, and passes them to PushSdkCore. startPush starts PushRouter and raises a started flag
 * kept in the companion, which isStarted reads.
 */
package gsdk.impl.push.DEFAULT

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import gsdk.library.wrapper_applog.AppLogInfo
import gsdk.library.wrapper_utility.HttpClient
import gsdk.library.wrapper_utility.Logger
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class PushManager private constructor() {

    /**
     * Null until init runs, then holds the config from the most recent init call.
     */
    var pushConfig: PushConfig? = null
        private set

    val callbacks: MutableList<IPushCallback> = mutableListOf()

    /**
     * context must be an Application instance, because it is cast when PushOptions is built; any
     * other Context subtype throws ClassCastException.
     */
    fun init(context: Context, pushConfig: PushConfig) {
        Timber.tag("gsdk_push_service").d("init -> start initOnApplication")
        this.pushConfig = pushConfig

        // 内部sdk打开Push日志
        if (isDebugMode(context)) {
            // isDebugMode is true when the main SDK config has its debug flag set or when the
            // stored preference under DEBUG_FLAG_KEY is true.
            Logger.setLogLevel(2)
        }

        // One PushDependencies, built on the same context, supplies every profile, alias and tag
        // result handler that goes into this ResultCallback.
        val callback = ResultCallback().apply {
            val dependencies = PushDependencies(context)
            pushProfileCallback(dependencies.profileCallback())
            pushSetAliasOrTagCallback(dependencies.setAliasOrTagCallback())
            pushUnSetAlias(dependencies.unSetAliasCallback())
            pushSetTagCallback(dependencies.setTagCallback())
            pushUnSetTagCallback(dependencies.unSetTagCallback())
            pushClearTagCallback(dependencies.clearTagCallback())
        }

        // getHost picks the server from pushConfig; isDebugMode and isOversea are evaluated again
        // here for the options.
        val pushOptions = PushOptions.Builder(
            context as Application,
            callback,
            getHost(pushConfig)
        ).setIsDebug(isDebugMode(context))
            .setIsOversea(isOversea())
            .setProcessName(ProcessUtils.getProcessName(context))
            .withLanguageProvider(object : LocaleProvider {
                // The language is read from IMainInternalService on every call; the !! throws if
                // that service is not registered.
                override fun getCurrentLanguage3(): String? {
                    val iMainInternalService =
                        ModuleManager.getService(
                            IMainInternalService::class.java
                        )!!
                    return iMainInternalService.currentLanguage
                }

                override fun getCountry(): String? {
                    // The country comes from the JVM default locale rather than from the main SDK,
                    // so language and country can come from different sources.
                    return Locale.getDefault().country
                }
            }).withPushClickListener(object : PushClickListener {
                override fun onPushClick(
                    ctx: Context,
                    pushType: Int,
                    body: PushMessage?
                ): JSONObject? {
                    // A click logs its type and body, then starts the activity whose intent
                    // PushRouter.buildClickIntent builds from the message id, content, type and
                    // extra info. Returning null gives no JSON back to the push library.
                    val pushBaseService = PushService.getInstance()
                    pushBaseService.d("withPushClickListener", "pushType:$pushType body:$body")
                    PushService.getInstance().monitorEvent("gsdk_push_status", 3)
                    ctx.startActivity(
                        PushRouter.buildClickIntent(
                            context, body!!.id, body.content,
                            pushType, body.extraInfo)
                    )
                    return null
                }
            }).withLogSender(object : LogSender {
                // The same tag and data go to both sendLog overloads of IMainInternalService; if
                // the service is not registered, the safe call makes either call do nothing.
                override fun sendLog(tag: String?, jsonData: JSONObject?) {
                    val iMainInternalService =
                        ModuleManager.getService(
                            IMainInternalService::class.java
                        )
                    iMainInternalService?.sendLog(false, tag, jsonData)
                    val iMainInternalService2 =
                        ModuleManager.getService(
                            IMainInternalService::class.java
                        )
                    iMainInternalService2?.sendLog(tag, jsonData)
                }

                override fun sendEvent(
                    context: Context?,
                    category: String?,
                    tag: String?,
                    label: String?,
                    value: Long,
                    extValue: Long,
                    extJson: JSONObject?
                ) {
                    // Events are forwarded to AppLogInfo with every argument unchanged.
                    AppLogInfo.onEvent(
                        context,
                        category,
                        tag,
                        label,
                        value,
                        extValue,
                        extJson
                    )
                }

            })
            .withPassThroughListener(object : PassThroughListener {
                override fun onReceiveMessage(
                    context: Context?,
                    from: Int,
                    model: PushMessage?
                ): Boolean {
                    // Not handled here, so the push library shows the message.
                    return false
                }

                // Returning true marks the message as handled here. data is turned into a string
                // only when it is present, so PushRouter.handlePassThrough can receive null data
                // and null extra info.
                override fun onPassThroughMessage(
                    context: Context?,
                    from: Int,
                    model: PushMessage?
                ): Boolean {
                    val pushBaseService = PushService.getInstance()
                    pushBaseService.d("onReceivePassThoughMsg", "from:$from model:$model")
                    PushService.getInstance().monitorEvent("gsdk_push_status", 1)
                    PushRouter.handlePassThrough(
                        context,
                        if (model?.data != null) model.data.toString() else null,
                        from,
                        model?.extraInfo
                    )
                    return true
                }
            }).withNotificationBuilder(object : NotificationBuilder {
                // Only logs the message; returning null supplies no custom Notification.
                override fun buildNotification(
                    context: Context?,
                    from: Int,
                    model: PushMessage?,
                    bitmap: Bitmap?
                ): Notification? {
                    Timber.tag("gsdk_push_service")
                        .d("withPushReceiveHandler.buildNotification -> from:$from model:$model")
                    return null
                }
            })
            .withUnreadMessageCallback(RedBadgeCallback())
            .withCacheStorage(ContextPushHandler(context))
            .build()

        // 初始化主SDK
        PushSdkCore.getInstance().init(pushOptions)
    }

    /**
     * Safe to repeat as far as the flag goes: PushRouter.start runs on every call, but
     * compareAndSet only moves started from false to true, so it never goes back to false.
     */
    fun startPush(context: Context) {
        Timber.tag("gsdk_push_service").d("init -> start push")
        PushRouter.start(context)
        started.compareAndSet(false , true)
    }

    /**
     * Because started lives in the companion, this reports whether startPush has run at least once
     * anywhere in the process.
     */
    fun isStarted(): Boolean {
        return started.get()
    }

    fun initPushAndNet(
        context: Context,
        pushConfig: PushConfig
    ) {
        Timber.tag("gsdk_push_service").v("start init push setting and TTNet")
        // The !! throws if INetService is not registered. The client created here is captured by
        // all four HttpClient overrides below.
        val networkClient =
            ModuleManager.getService(
                INetService::class.java
            )!!.newTTLogNetworkClient(context)
        // Each override passes url, body and headers straight to networkClient. options is ignored
        // everywhere except postDataStream.
        HttpClient.setDefault(object : HttpClient() {
            override fun get(
                url: String?,
                requestHeaders: MutableMap<String, String>?,
                options: HttpClient.RequestOptions2?
            ): String {
                val response = networkClient.get(url, requestHeaders)
                return response
            }

            override fun post(
                url: String?,
                params: MutableList<Pair<String, String>>?,
                requestHeaders: MutableMap<String, String>?,
                options: HttpClient.RequestOptions2?
            ): String {
                val response = networkClient.post(url, params, requestHeaders)
                return response
            }

            override fun post(
                url: String?,
                data: ByteArray?,
                requestHeaders: MutableMap<String, String>?,
                options: HttpClient.RequestOptions2?
            ): String {
                val response = networkClient.post(url, data, requestHeaders)
                return response
            }

            override fun postDataStream(
                url: String?,
                data: ByteArray?,
                requestHeaders: MutableMap<String, String>?,
                options: HttpClient.RequestOptions2?
            ): ByteArray {
                // Common parameters are added only when options exists and asks for them; null
                // options gives false.
                val addCommon = options != null && options.addCommonParams
                val response =
                    networkClient.postDataStream(url, data, requestHeaders, addCommon)
                return response
            }
        })
        // The lifecycle callbacks, the push switches (main on, sub off) and the red badge setup
        // happen only in the main process.
        if (ProcessUtils.isInMainProcess(context)) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(
                ActivityCallbacks()
            )
            val pushStatusManager = PushStatusManager.getInstance()
            pushStatusManager.setMainSwitch(
                context,
                true
            )
            PushStatusManager.getInstance().setSubSwitch(
                context,
                false
            )
            RedBadgeSetting.getInstance(context)
                .setRedBadgeShow(pushConfig.redBadgeShow)
            // Example: redMaxShowTime 0 and an empty redStrategy produce
            // {"query_waiting_duration":30,"max_show_times":4,"strategy":"default_strategy"};
            // redMaxShowTime 6 and strategy "s1" produce max_show_times 6 and strategy "s1".
            val jsonObject = JSONObject()
            jsonObject.put("query_waiting_duration", 30)
            // Zero counts as unset and falls back to 4.
            if (pushConfig.redMaxShowTime != 0) {
                jsonObject.put("max_show_times", pushConfig.redMaxShowTime)
            } else {
                jsonObject.put("max_show_times", 4)
            }
            if (pushConfig.redStrategy.isEmpty()) {
                jsonObject.put("strategy", "default_strategy")
            } else {
                jsonObject.put("strategy", pushConfig.redStrategy)
            }
            val redBadgeSetting = RedBadgeSetting.getInstance(
                context
            )
            redBadgeSetting.setConfig(jsonObject.toString())
            PushService.getInstance().monitorEvent("gsdk_push_status", 0)
        }

        // 初始化 网络框架
        val currentProcessName = ProcessUtils.getProcessName(context)
        // Network init runs only when the current process name ends with "push", for example
        // "app:push". A process named "app" skips it.
        if (currentProcessName.endsWith("push")) {
            val application = context.applicationContext as Application
            val iMainInternalService =
                ModuleManager.getService(
                    IMainInternalService::class.java
                )
            iMainInternalService?.initNet(application, NetInitCallback())
        }
    }

    private fun getHost(pushConfig: PushConfig): String {
        val oversea = isOversea()
        val host = if (oversea) {
            if (pushConfig.appOverseaHost.isEmpty()) {
                if (I18nUtils.isAmerica()) OVERSEA_US_HOST else OVERSEA_HOST
            } else {
                pushConfig.appOverseaHost
            }
        } else {
            if (pushConfig.appDomesticHost.isEmpty()) {
                DOMESTIC_HOST
            } else {
                pushConfig.appDomesticHost
            }
        }
        Timber.tag("gsdk_push_service").d("getHost -> current host:$host")
        return host
    }

    /**
     * The preference is read with default false, so a missing key counts as off. The !! throws
     * when IMainInternalService is not registered, and init calls this twice.
     */
    private fun isDebugMode(context: Context): Boolean {
        val iMainInternalService = ModuleManager
            .getService(
                IMainInternalService::class.java
            )!!
        return iMainInternalService.sdkConfig.mIsDebug
                || SpUtil.getSharedPreferences(DEBUG_FLAG_KEY, context, false)
    }

    private fun isOversea(): Boolean {
        // the channel value is fixed in this build
        return "i18n".startsWith("i18n")
    }

    companion object {
        private const val OVERSEA_HOST = "https://i.byteoversea.com"

        private const val OVERSEA_US_HOST = "https://i.isnssdk.com"

        private const val DOMESTIC_HOST = "https://ib.snssdk.com"

        private const val DEBUG_FLAG_KEY = "debug_flag_open"

        /**
         * Kept in the companion rather than on the instance, so it is shared by the whole process;
         * only startPush sets it.
         */
        private val started: AtomicBoolean = AtomicBoolean(false)

        /**
         * The one instance is created through the private constructor when Holder is first
         * accessed, which happens as the companion object initializes.
         */
        val instance: PushManager = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = PushManager()
    }
}

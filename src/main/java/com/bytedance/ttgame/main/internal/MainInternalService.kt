/*
 * Implements the internal main-module service as a thin facade. Every method reports an enter
 * event to moduleApiMonitor, forwards the call to a delegate, reports an exit event, and returns
 * the delegate's result unchanged. Most calls go to the ICoreInternalService, which is looked up
 * through ModuleManager on each call. Locale, logging, emulator, location, permission and
 * debug-flag calls go to their own singletons, and the web and logging helpers are built fresh.
 * The enter and exit calls carry identical hand-written strings that must match each signature.
 * Nothing guards the delegate call, so a thrown exception propagates and no exit event is
 * reported.
 */
package com.bytedance.ttgame.main.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebViewClient

import gsdk.impl.main.DEFAULT.EmulatorChecker
import gsdk.impl.main.DEFAULT.LocaleManager

import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService

import org.json.JSONObject

import timber.log.Timber

class MainInternalService : IMainInternalService {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * Returns the application context held by the core service. Nothing here caches it, so each
     * call repeats the service lookup and both monitor reports.
     */
    override fun getAppContext(): Context {
        // The report arguments are, in order: the module key, the interface name, this class's
        // name, the method name, the parameter types as Java names (an empty array when there are
        // none), and the return type as a Java name, such as android.content.Context here.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getAppContext", arrayOf(),
            "android.content.Context")
        // The !! throws a NullPointerException when no ICoreInternalService is registered. This
        // happens after the enter report, so that report never gets a matching exit report.
        val appContext =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getAppContext()
        // Uses exactly the same arguments as the enter report. When a signature changes, both
        // calls must be edited together.
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getAppContext", arrayOf(),
            "android.content.Context")
        return appContext
    }

    /**
     * A null device id from the core service is passed straight back. No default is substituted.
     */
    override fun getDeviceId(): String? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getDeviceId", arrayOf(),
            "java.lang.String")
        val deviceId =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getDeviceId()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getDeviceId", arrayOf(),
            "java.lang.String")
        return deviceId
    }

    /**
     * Same shape as getDeviceId: a null install id from the core service reaches the caller
     * unchanged.
     */
    override fun getInstallId(): String? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getInstallId", arrayOf(),
            "java.lang.String")

        val installId =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getInstallId()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getInstallId", arrayOf(),
            "java.lang.String")
        return installId
    }

    /**
     * The context argument, even when null, is handed to the core service unchanged. Both reports
     * name it as android.content.Context.
     */
    override fun getPangoLinkChannel(context: Context?): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getPangoLinkChannel",
            arrayOf("android.content.Context"), "java.lang.String")
        val pangoLinkChannel =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getPangoLinkChannel(
                context
            )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getPangoLinkChannel",
            arrayOf("android.content.Context"), "java.lang.String")
        return pangoLinkChannel
    }

    /**
     * Delivers the emulator verdict through iCallback instead of a return value, and passes a null
     * callback on as it is.
     */
    override fun isEmulator(iCallback: ICallback<EmulatorResult>?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "isEmulator",
            arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")
        EmulatorChecker.getInstance().checkEmulator(iCallback)
        // This exit report follows the return of checkEmulator. Whether iCallback has already been
        // invoked by then depends on EmulatorChecker.
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "isEmulator",
            arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"), "void")

    }

    /**
     * Returns the SdkConfig object from the core service. The reports name it by its fully
     * qualified name.
     */
    override fun getSdkConfig(): SdkConfig {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getSdkConfig", arrayOf(),
            "com.bytedance.ttgame.core.SdkConfig")
        val sdkConfig =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getSdkConfig()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getSdkConfig", arrayOf(),
            "com.bytedance.ttgame.core.SdkConfig")
        return sdkConfig
    }

    /**
     * Returns the core service's map itself, without making a copy. The report records only the
     * raw type java.util.Map, without its type arguments.
     */
    override fun getChannelConfig(): Map<String, Any> {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getChannelConfig",
            arrayOf(), "java.util.Map")
        val channelConfig =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getChannelConfig()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getChannelConfig",
            arrayOf(), "java.util.Map")
        return channelConfig
    }

    /**
     * Returns the session string from the core service, with the same lookup and reporting as the
     * other getters.
     */
    override fun getApplogSession(): String {

        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getApplogSession",
            arrayOf(), "java.lang.String")
        val applogSession =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getApplogSession()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getApplogSession",
            arrayOf(), "java.lang.String")
        return applogSession
    }

    /**
     * Both sendLog overloads report the same method name. Only the parameter type arrays, two
     * entries here and three in the other overload, tell them apart in the monitor.
     */
    override fun sendLog(event: String, eventParams: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendLog",
            arrayOf("java.lang.String", "org.json.JSONObject"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).sendLog(event, eventParams)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendLog",
            arrayOf("java.lang.String", "org.json.JSONObject"), "void")
    }

    /**
     * Forwards addPrefix, a possibly null event and the params together to the core's
     * three-argument sendLog. The reports record the Boolean as the primitive name boolean.
     */
    override fun sendLog(addPrefix: Boolean, event: String?, eventParams: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendLog",
            arrayOf("boolean", "java.lang.String", "org.json.JSONObject"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).sendLog(
            addPrefix,
            event,
            eventParams
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendLog",
            arrayOf("boolean", "java.lang.String", "org.json.JSONObject"), "void")
    }

    /**
     * Forwards a common monitoring log to the core service. params may be null and is passed on
     * unchanged.
     */
    override fun monitorCommonLog(event: String, params: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorCommonLog",
            arrayOf("java.lang.String", "org.json.JSONObject"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorCommonLog(event, params)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorCommonLog",
            arrayOf("java.lang.String", "org.json.JSONObject"), "void")
    }

    /**
     * The only method that goes to ISdkMonitorLogService rather than the core service. The logger
     * for tag comes from newModuleLogger, and whether loggers are reused across calls is up to
     * that service.
     */
    override fun getLogUtil(tag: String): IModuleLogger {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getLogUtil",
            arrayOf("java.lang.String"), "com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger")
        // The !! throws when the monitor log service is missing, before any logger is returned and
        // after the enter report.
        val logger = (ModuleManager.getService(ISdkMonitorLogService::class.java)!!).newModuleLogger(tag)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getLogUtil",
            arrayOf("java.lang.String"), "com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger")
        return logger
    }

    /**
     * All four arguments may be null. They are passed to the core service in the order they
     * arrive.
     */
    override fun monitorEvent(
        serviceName: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extraLog: JSONObject?
    ) {
        // The parameter list names a String followed by three JSONObject types, matching
        // serviceName, category, metric and extraLog in that order.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorEvent",
            arrayOf(
                "java.lang.String",
                "org.json.JSONObject",
                "org.json.JSONObject",
                "org.json.JSONObject"
            ), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorEvent(
            serviceName, category, metric, extraLog
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorEvent",
            arrayOf(
                "java.lang.String",
                "org.json.JSONObject",
                "org.json.JSONObject",
                "org.json.JSONObject"
            ), "void")
    }

    /**
     * Unlike in monitorApiError, extJson here is non-null, so a Java caller passing null fails
     * Kotlin's parameter check before the enter report. Both methods still list it as
     * org.json.JSONObject.
     */
    override fun monitorSLA(
        sendDuration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject
    ) {
        // Kotlin Long and Int parameters are recorded as the primitive names long and int,
        // matching the Java signature rather than the boxed types.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorSLA",
            arrayOf(
                "long",
                "long",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "int",
                "org.json.JSONObject"
            ), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorSLA(
            sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorSLA",
            arrayOf(
                "long",
                "long",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "int",
                "org.json.JSONObject"
            ), "void")
    }

    /**
     * Takes the same seven arguments as monitorSLA, except that extJson may be null. The values go
     * to the core's monitorApiError untouched.
     */
    override fun monitorApiError(
        duration: Long,
        sendTime: Long,
        sendUrl: String?,
        sendIp: String?,
        traceCode: String?,
        status: Int,
        extJson: JSONObject?
    ) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorApiError",
            arrayOf(
                "long",
                "long",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "int",
                "org.json.JSONObject"
            ), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorApiError(
            duration, sendTime, sendUrl, sendIp, traceCode, status, extJson
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorApiError",
            arrayOf(
                "long",
                "long",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "int",
                "org.json.JSONObject"
            ), "void")
    }

    /**
     * Forwards a status code for serviceName, with optional extra data, to the core service
     * unchanged.
     */
    override fun monitorStatusRate(serviceName: String?, status: Int, logExtr: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorStatusRate",
            arrayOf("java.lang.String", "int", "org.json.JSONObject"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorStatusRate(
            serviceName,
            status,
            logExtr
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorStatusRate",
            arrayOf("java.lang.String", "int", "org.json.JSONObject"), "void")
    }

    /**
     * duration is a JSONObject rather than a number. It is passed to the core service as given,
     * together with logExtr.
     */
    override fun monitorDuration(
        serviceName: String?,
        duration: JSONObject?,
        logExtr: JSONObject?
    ) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorDuration",
            arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).monitorDuration(
            serviceName,
            duration,
            logExtr
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "monitorDuration",
            arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject"), "void")
    }

    /**
     * Returns the environment string from the core service.
     */
    override fun getEnv(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getEnv", arrayOf(),
            "java.lang.String")
        val env =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getEnv()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getEnv", arrayOf(),
            "java.lang.String")
        return env
    }

    /**
     * Goes to LogManager instead of looking up the core service, so no ICoreInternalService lookup
     * happens on this path.
     */
    override fun alog(level: IMainInternalService.LogLevel, tag: String, msg: String) {
        // The nested enum is written with its binary name, with a dollar sign before LogLevel. The
        // backslash keeps Kotlin from reading it as a string template.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "alog",
            arrayOf(
                "com.bytedance.ttgame.main.internal.IMainInternalService\$LogLevel",
                "java.lang.String",
                "java.lang.String"
            ), "void")
        LogManager.log(level, tag, msg)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "alog",
            arrayOf(
                "com.bytedance.ttgame.main.internal.IMainInternalService\$LogLevel",
                "java.lang.String",
                "java.lang.String"
            ), "void")
    }

    /**
     * Reads the language tag from LocaleManager rather than from the core service.
     */
    override fun getCurrentLanguage(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getCurrentLanguage",
            arrayOf(), "java.lang.String")
        val s = LocaleManager.getCurrentLanguageTag()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getCurrentLanguage",
            arrayOf(), "java.lang.String")
        return s
    }

    /**
     * Callers should continue with the returned Context, because that is what applySavedLanguage
     * produced from the passed one. The passed context may be null.
     */
    override fun changeContextLocale(context: Context?): Context {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "changeContextLocale",
            arrayOf("android.content.Context"), "android.content.Context")
        val context1 = LocaleManager.applySavedLanguage(context)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "changeContextLocale",
            arrayOf("android.content.Context"), "android.content.Context")
        return context1
    }

    /**
     * Tells the core service to refresh its custom headers. It pairs with appLogGetCustomHeaders,
     * which returns a Bundle from the same service.
     */
    override fun appLogUpdateCustomHeaders() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "appLogUpdateCustomHeaders",
            arrayOf(), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).appLogUpdateCustomHeaders()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "appLogUpdateCustomHeaders",
            arrayOf(), "void")
    }

    /**
     * Returns the Bundle from the core service without copying it.
     */
    override fun appLogGetCustomHeaders(): Bundle {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "appLogGetCustomHeaders",
            arrayOf(), "android.os.Bundle")
        val bundle =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).appLogGetCustomHeaders()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "appLogGetCustomHeaders",
            arrayOf(), "android.os.Bundle")
        return bundle
    }

    /**
     * Builds a new AgentWebSettingsImpl on every call, so no settings object is shared between
     * WebViews. The user agent's SDK version is read when toSetting runs, not here.
     */
    override fun generateWebSettings(): IAgentWebSettings<*> {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "generateWebSettings",
            arrayOf(), "com.just.agentweb.IAgentWebSettings")
        val agentWebSettingsImpl = AgentWebSettingsImpl()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "generateWebSettings",
            arrayOf(), "com.just.agentweb.IAgentWebSettings")
        return agentWebSettingsImpl
    }

    /**
     * Returns a new SslWebViewClient each time. It builds its SSL error dialog from the context of
     * the WebView that raised the error.
     */
    override fun newSslWebViewClient(): WebViewClient {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "newSslWebViewClient",
            arrayOf(), "com.just.agentweb.WebViewClient")
        val sslWebViewClient = SslWebViewClient()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "newSslWebViewClient",
            arrayOf(), "com.just.agentweb.WebViewClient")
        return sslWebViewClient
    }

    /**
     * Creates a new ThreadAwareDebugTree on each call and does not plant it, leaving registration
     * with Timber to the caller. The reported return type uses the binary name of Timber's nested
     * DebugTree.
     */
    override fun newThreadAwareDebugTree(): Timber.DebugTree {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "newThreadAwareDebugTree",
            arrayOf(), "timber.log.Timber\$DebugTree")
        val threadAwareDebugTree = ThreadAwareDebugTree()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "newThreadAwareDebugTree",
            arrayOf(), "timber.log.Timber\$DebugTree")
        return threadAwareDebugTree
    }

    /**
     * The type code is passed to the core service untouched. Which executor each value maps to is
     * decided there.
     */
    override fun getExecutor(type: Int): ExecutorService {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getExecutor",
            arrayOf("int"), "java.util.concurrent.ExecutorService")
        val executor =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getExecutor(
                type
            )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getExecutor",
            arrayOf("int"), "java.util.concurrent.ExecutorService")
        return executor
    }

    /**
     * Returns the core service's scheduled executor. This method creates no threads itself.
     */
    override fun getScheduledExecutor(): ScheduledExecutorService {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getScheduledExecutor",
            arrayOf(), "java.util.concurrent.ScheduledExecutorService")
        val scheduledExecutor =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getScheduledExecutor()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getScheduledExecutor",
            arrayOf(), "java.util.concurrent.ScheduledExecutorService")
        return scheduledExecutor
    }

    /**
     * Returns the memory level integer from the core service, reported with the primitive return
     * type int.
     */
    override fun getMemoryLevel(): Int {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getMemoryLevel", arrayOf(),
            "int")
        val memoryLevel =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).getMemoryLevel()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "getMemoryLevel", arrayOf(),
            "int")
        return memoryLevel
    }

    /**
     * netHook is typed Any and recorded as java.lang.Object. Both it and app go to the core's
     * initNet without any checks here.
     */
    override fun initNet(app: Context, netHook: Any) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "initNet",
            arrayOf("android.content.Context", "java.lang.Object"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).initNet(app, netHook)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "initNet",
            arrayOf("android.content.Context", "java.lang.Object"), "void")
    }

    /**
     * Reads the flag from the core service, while setDebug writes through DebugFlagManager. The
     * two go through different objects within this class.
     */
    override fun isDebug(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "isDebug", arrayOf(),
            "boolean")
        val debug =
            ((ModuleManager.getService(ICoreInternalService::class.java)!!) as ICoreInternalService).isDebug()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "isDebug", arrayOf(),
            "boolean")
        return debug
    }

    /**
     * true starts debug mode and false stops it, both through the DebugFlagManager singleton with
     * the app context. The core service is not called directly.
     */
    override fun setDebug(enable: Boolean) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "setDebug",
            arrayOf("boolean"), "void")
        if (enable){
            DebugFlagManager.get().startDebug(appContext)
        }else{
            DebugFlagManager.get().stopDebug(appContext)
        }

        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "setDebug",
            arrayOf("boolean"), "void")
    }

    /**
     * Forwards an interface statistic, with an optional parameter map, to the core service.
     */
    override fun sendItfStatistics(interfaceName: String, params: Map<String, Any>?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendItfStatistics",
            arrayOf("java.lang.String", "java.util.Map"), "void")
        (ModuleManager.getService(ICoreInternalService::class.java)!!).sendItfStatistics(
            interfaceName,
            params
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "sendItfStatistics",
            arrayOf("java.lang.String", "java.util.Map"), "void")
    }

    /**
     * Answers from LocationCommon instead of the core service.
     */
    override fun geoNameIdWhiteList(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "geoNameIdWhiteList",
            arrayOf(), "boolean")
        var geoNameIdWhiteList: Boolean = LocationCommon.geoNameIdWhiteList()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "geoNameIdWhiteList",
            arrayOf(), "boolean")
        return geoNameIdWhiteList
    }

    /**
     * Calls PermissionController by its fully qualified name, since it is not imported. A null
     * activity, permission array or listener is passed on as it is.
     */
    override fun requestPermission(
        activity: Activity?,
        permissions: Array<String>?,
        reqListener: IPermissionReqListener?
    ) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "requestPermission",
            arrayOf(
                "android.app.Activity",
                "java.lang.String[]",
                "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"
            ), "void")
        com.bytedance.ttgame.channel.PermissionController.checkPermission(
            activity,
            permissions,
            reqListener
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "requestPermission",
            arrayOf(
                "android.app.Activity",
                "java.lang.String[]",
                "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener"
            ), "void")

    }

    /**
     * Hands the request code and the permission and grant arrays to PermissionController.
     * permissions and grantResults are non-null here, so a Java caller passing null fails Kotlin's
     * parameter check before the enter report; activity may be null.
     */
    override fun dispatchPermissionResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "dispatchPermissionResult",
            arrayOf("android.app.Activity", "int", "java.lang.String[]", "int[]"), "void")
        com.bytedance.ttgame.channel.PermissionController.dispatchPermissionResult(
            activity,
            requestCode,
            permissions,
            grantResults
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT",
            "com.bytedance.ttgame.main.internal.IMainInternalService",
            "com.bytedance.ttgame.main.internal.MainInternalService", "dispatchPermissionResult",
            arrayOf("android.app.Activity", "int", "java.lang.String[]", "int[]"), "void")
    }
}

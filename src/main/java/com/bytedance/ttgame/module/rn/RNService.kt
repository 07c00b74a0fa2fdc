package com.bytedance.ttgame.module.rn

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.react.framework.GReactNativeActivity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.rn.api.IActivityListener
import com.bytedance.ttgame.module.rn.api.IConfigLoadListener
import com.bytedance.ttgame.module.rn.api.IMarketListener
import com.bytedance.ttgame.module.rn.api.IQueryNotifyListener
import com.bytedance.ttgame.module.rn.api.IRNPageListener
import com.bytedance.ttgame.module.rn.api.IRNService
import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener
import com.bytedance.ttgame.module.rn.api.IWindowOperationListener
import com.bytedance.ttgame.module.rn.api.ScenseDataListener
import com.bytedance.ttgame.module.rn.api.WindowListener
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo
import com.bytedance.ttgame.module.rn.api.model.RNWindow
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback
import gsdk.library.wrapper_smartrouter.SmartRouter
import timber.log.Timber
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The React Native module's service. It keeps what the SDK's other modules and the game give it: the native APIs
 * that React Native pages may call (registerRNAPI; IMService registers IMBridge), the game's notification
 * listeners and the debug flag, and hands a page's call to the API registered under its name (callRNAPI, the
 * entry of the React Native host).
 *
 * Pages open through the SDK's router: openPage on the //rnpage route, appOpenMarketUrl on //gmrn, with the
 * call's values as the URL's query. Each React Native page activity, however it was opened (a deep link too), is
 * an open window from its creation until it is closed or destroyed. The rest of the React Native host (bundles,
 * events, notices) is not part of this build: those calls are logged and do nothing.
 */
class RNService : IRNService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * A concurrent map, so registering and calling from different threads needs no extra lock; the
     * key is each API's own name.
     */
    private val rnApis = ConcurrentHashMap<String, ICommonBridgeInterface>()
    /**
     * Registration uses addIfAbsent, so a listener registered twice is held once.
     */
    private val unityNotificationListeners = CopyOnWriteArrayList<IUnityNotificationListener>()
    /** The open pages with their windows, in the order they opened. */
    private val openPages = Collections.synchronizedMap(LinkedHashMap<Activity, RNWindow>())
    /**
     * The source of window ids: the first page tracked gets "1", the next "2", and so on. Ids are
     * not reused while this service lives, even after pages close.
     */
    private val windowIds = AtomicInteger()

    /**
     * Volatile, so a flag set from the bridge's thread is seen by readers on other threads; this
     * class only stores it and returns it.
     */
    @Volatile
    private var rnDebug = false

    init {
        // When the lifecycle service is absent, no tracker is registered and no page is ever
        // recorded, so getOpenWindowList stays empty and the close calls find nothing.
        ModuleManager.getService(ILifecycleService::class.java)?.registerActivityLifecycleCallbacks(PageTracker())
    }

    private fun noHost(call: String) {
        // Every call that needs the React Native host ends here: it only logs the call's name, so
        // those calls return nothing and never invoke their listeners.
        Timber.tag(TAG).w("%s: the React Native host is not in this build", call)
    }

    /** Keeps the API under its name; a later API of the same name replaces it. */
    override fun registerRNAPI(commonBridge: ICommonBridgeInterface) {
        rnApis[commonBridge.name] = commonBridge
        Timber.tag(TAG).i("RN API registered: %s", commonBridge.name)
    }

    /**
     * A React Native page calls method of the native API registered as apiName; false when none is registered
     * under that name (the callback is then not called).
     */
    fun callRNAPI(apiName: String, method: String, data: HashMap<*, *>?, callback: IResultCallback): Boolean {
        val api = rnApis[apiName] ?: return false
        // A null data is replaced by an empty map, so the API always receives a non-null map.
        api.onBridgeCalled(method, data ?: HashMap<Any, Any>(), callback)
        return true
    }

    override fun registerRNUnityNotificationListener(listener: IUnityNotificationListener) {
        unityNotificationListeners.addIfAbsent(listener)
    }

    override fun getRNDebug(): Boolean = rnDebug

    override fun setRNDebug(rnDebug: Boolean) {
        this.rnDebug = rnDebug
    }

    /**
     * A snapshot copied under the map's lock, since iterating a synchronized map's view needs that
     * lock. Callers can change the list without touching the tracked pages, and it keeps opening
     * order.
     */
    override fun getOpenWindowList(): MutableList<RNWindow> = synchronized(openPages) { ArrayList(openPages.values) }

    /** Opens the page of the route, with the values (null ones left out) as its URL's query; whether it opened. */
    private fun open(gameActivity: Activity, route: String, values: Map<String, Any?>): Boolean {
        val url = Uri.Builder().scheme(SCHEME).authority(route)
        values.forEach { (name, value) -> if (value != null) url.appendQueryParameter(name, value.toString()) }
        // The router decides whether any page matches the URL; its open() result is returned as
        // is.
        return SmartRouter.request(gameActivity, url.build().toString()).open()
    }

    /** Closes the pages of the windows; whether there was one. */
    private fun close(windows: (RNWindow) -> Boolean): Boolean {
        // Selection and removal happen in one synchronized block, so two concurrent close calls
        // cannot both take the same page. filterValues builds a separate map, so removing from
        // openPages while walking its keys is allowed.
        val pages = synchronized(openPages) { openPages.filterValues(windows).keys.onEach { openPages.remove(it) } }
        // finish runs after the lock is released; the later onActivityDestroyed then finds the
        // page already gone and removes nothing.
        pages.forEach { it.finish() }
        // True as soon as a page matched, even though the page is actually destroyed later.
        return pages.isNotEmpty()
    }

    override fun queryActivityNotify(gameActivity: Activity, callback: IConfigLoadListener) = noHost("queryActivityNotify")

    override fun queryActivityNotifyById(gameActivity: Activity, id: String, callback: IConfigLoadListener) =
        noHost("queryActivityNotifyById")

    override fun queryActivityNotifyById(gameActivity: Activity, title: String, callback: IQueryNotifyListener) =
        noHost("queryActivityNotifyById")

    override fun queryActivityNotifyByType(gameActivity: Activity, type: String, callback: IConfigLoadListener) =
        noHost("queryActivityNotifyByType")

    override fun queryActivityNotifyByType(gameActivity: Activity, title: String, callback: IQueryNotifyListener) =
        noHost("queryActivityNotifyByType")

    override fun gameHomeDidLoadWithRoleId(gameActivity: Activity, upload: GmUploadInfo) =
        noHost("gameHomeDidLoadWithRoleId")

    override fun updateGameConfig(context: Activity, upload: GmUploadInfo) = noHost("updateGameConfig")

    override fun notifyIconClickSceneDid(context: Activity) = noHost("notifyIconClickSceneDid")

    override fun queryConfigValueByKey(gameActivity: Activity, key: String, callback: IConfigLoadListener) =
        noHost("queryConfigValueByKey")

    override fun appOpenMarketUrl(gameActivity: Activity, reqActivityMode: String): Boolean =
        open(gameActivity, MARKET_ROUTE, mapOf(MODE to reqActivityMode))

    override fun appOpenMarketUrl(
        gameActivity: Activity,
        reqActivityMode: String,
        activity: String,
        jsCallback: IRNPageListener
    ): Boolean = open(gameActivity, MARKET_ROUTE, mapOf(MODE to reqActivityMode, ACTIVITY to activity))

    /**
     * The game's parameters come first, so mode and activity overwrite any entries of the same
     * name. For example, {activity=a, x=1} with activity "b" and mode "m" gives
     * ?activity=b&x=1&reqActivityMode=m.
     */
    override fun appOpenMarketUrl(
        gameActivity: Activity,
        reqActivityMode: String,
        activity: String,
        parameters: Map<String, Any>,
        jsCallback: IRNPageListener
    ): Boolean = open(gameActivity, MARKET_ROUTE, parameters + mapOf(MODE to reqActivityMode, ACTIVITY to activity))

    override fun openFaceCheck(gameActivity: Activity, scene: String, completion: IMarketListener) =
        noHost("openFaceCheck")

    override fun openFaceVerify(gameActivity: Activity, scene: String, completion: IActivityListener) =
        noHost("openFaceVerify")

    override fun getSceneData(gameActivity: Activity, scene: String, completion: ScenseDataListener) =
        noHost("getSceneData")

    override fun gameWarDidFinish(context: Activity) = noHost("gameWarDidFinish")

    override fun popAllWindow(gameActivity: Activity) {
        // Every tracked page is closed, whichever activity is passed.
        close { true }
    }

    override fun invitationPreBind(gameActivity: Activity) = noHost("invitationPreBind")

    override fun fetchActivityUrlById(activityTag: String, completion: IMarketListener) = noHost("fetchActivityUrlById")

    override fun hideRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener) =
        noHost("hideRNWindow")

    override fun showRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener) =
        noHost("showRNWindow")

    override fun openPage(gameActivity: Activity, openPageInfo: Bundle) {
        // Every bundle key goes into the query with its value's text, in the bundle's key order;
        // open leaves out keys whose value is null.
        open(gameActivity, PAGE_ROUTE, openPageInfo.keySet().associateWith { openPageInfo.get(it) })
    }

    override fun closeRNWindow(gameActivity: Activity, windowId: String, listener: WindowListener): Boolean =
        close { it.windowId == windowId }

    override fun initBundlePackages(gameActivity: Activity) = noHost("initBundlePackages")

    override fun sendEventToRN(gameActivity: Activity, eventName: String, dataJson: String, windowId: String) =
        noHost("sendEventToRN")

    override fun startBind(gameActivity: Activity, listener: IRNPageListener) = noHost("startBind")

    override fun copyCommonBundle(context: Context) = noHost("copyCommonBundle")

    /** Gives each React Native page a window when it is created and drops it when the page is destroyed. */
    private inner class PageTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Any GReactNativeActivity counts as a window, however it was started. The window
            // keeps the intent's data URL, which is null for a page started without one.
            if (activity is GReactNativeActivity) {
                openPages[activity] = RNWindow(windowIds.incrementAndGet().toString(), activity.intent.dataString)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removing an activity that was never tracked, or that a close call already removed,
            // does nothing.
            openPages.remove(activity)
        }

        // The other lifecycle steps leave the window list unchanged.
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        private const val TAG = "gsdk_rn"
        private const val SCHEME = "game"
        private const val PAGE_ROUTE = "rnpage"
        private const val MARKET_ROUTE = "gmrn"
        private const val MODE = "reqActivityMode"
        private const val ACTIVITY = "activity"
    }
}

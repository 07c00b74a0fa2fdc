package com.bytedance.ttgame.module.rn

import android.app.Activity
import android.content.Context
import android.os.Bundle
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
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The React Native module's service. It keeps what the SDK's other modules and the game give it: the native APIs
 * that React Native pages may call (registerRNAPI; IMService registers IMBridge), the game's notification
 * listeners and the debug flag, and hands a page's call to the API registered under its name (callRNAPI, the
 * entry of the React Native host).
 *
 * The React Native host itself (its bundles, pages and windows) is not part of this build: the calls that would
 * open or drive a page are logged and do nothing, appOpenMarketUrl and closeRNWindow answer false, and no window
 * is ever open.
 */
class RNService : IRNService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    private val rnApis = ConcurrentHashMap<String, ICommonBridgeInterface>()
    private val unityNotificationListeners = CopyOnWriteArrayList<IUnityNotificationListener>()
    private val openWindows = CopyOnWriteArrayList<RNWindow>()

    @Volatile
    private var rnDebug = false

    private fun noHost(call: String) {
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

    override fun getOpenWindowList(): MutableList<RNWindow> = ArrayList(openWindows)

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

    override fun appOpenMarketUrl(gameActivity: Activity, reqActivityMode: String): Boolean {
        noHost("appOpenMarketUrl")
        return false
    }

    override fun appOpenMarketUrl(
        gameActivity: Activity,
        reqActivityMode: String,
        activity: String,
        jsCallback: IRNPageListener
    ): Boolean {
        noHost("appOpenMarketUrl")
        return false
    }

    override fun appOpenMarketUrl(
        gameActivity: Activity,
        reqActivityMode: String,
        activity: String,
        parameters: Map<String, Any>,
        jsCallback: IRNPageListener
    ): Boolean {
        noHost("appOpenMarketUrl")
        return false
    }

    override fun openFaceCheck(gameActivity: Activity, scene: String, completion: IMarketListener) =
        noHost("openFaceCheck")

    override fun openFaceVerify(gameActivity: Activity, scene: String, completion: IActivityListener) =
        noHost("openFaceVerify")

    override fun getSceneData(gameActivity: Activity, scene: String, completion: ScenseDataListener) =
        noHost("getSceneData")

    override fun gameWarDidFinish(context: Activity) = noHost("gameWarDidFinish")

    override fun popAllWindow(gameActivity: Activity) {
        openWindows.clear()
    }

    override fun invitationPreBind(gameActivity: Activity) = noHost("invitationPreBind")

    override fun fetchActivityUrlById(activityTag: String, completion: IMarketListener) = noHost("fetchActivityUrlById")

    override fun hideRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener) =
        noHost("hideRNWindow")

    override fun showRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener) =
        noHost("showRNWindow")

    override fun openPage(gameActivity: Activity, openPageInfo: Bundle) = noHost("openPage")

    override fun closeRNWindow(gameActivity: Activity, windowId: String, listener: WindowListener): Boolean = false

    override fun initBundlePackages(gameActivity: Activity) = noHost("initBundlePackages")

    override fun sendEventToRN(gameActivity: Activity, eventName: String, dataJson: String, windowId: String) =
        noHost("sendEventToRN")

    override fun startBind(gameActivity: Activity, listener: IRNPageListener) = noHost("startBind")

    override fun copyCommonBundle(context: Context) = noHost("copyCommonBundle")

    companion object {
        private const val TAG = "gsdk_rn"
    }
}

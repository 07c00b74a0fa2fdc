/*
 * Declares the module API that callers use to query activity notifications and config values, open
 * market pages, start face checks, and manage windows, bundle packages and events tied to a game
 * Activity. Most methods take the host Activity and deliver results through listener callbacks
 * rather than return values. Only the three appOpenMarketUrl overloads, closeRNWindow,
 * getOpenWindowList and getRNDebug return anything. getRNDebug and setRNDebug read and set the
 * debug flag, and two methods carry BootTaskMethodExclude.
 */
package com.bytedance.ttgame.module.rn.api

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.boot_manager_api.BootTaskMethodExclude
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo
import com.bytedance.ttgame.module.rn.api.model.RNWindow
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface

interface IRNService : IModuleApi {

    fun queryActivityNotify(gameActivity: Activity, callback: IConfigLoadListener)
    /**
     * The two queryActivityNotifyById overloads both take a String second argument, so Kotlin
     * tells them apart only by the callback type: IConfigLoadListener or IQueryNotifyListener.
     */
    fun queryActivityNotifyById(gameActivity: Activity, id: String, callback: IConfigLoadListener)
    fun queryActivityNotifyById(gameActivity: Activity, title: String, callback: IQueryNotifyListener)
    fun queryActivityNotifyByType(gameActivity: Activity, type: String, callback: IConfigLoadListener)
    /**
     * As with the ById pair, these queryActivityNotifyByType overloads differ only in callback
     * type; the parameter names type and title do not affect which one is chosen.
     */
    fun queryActivityNotifyByType(gameActivity: Activity, title: String, callback: IQueryNotifyListener)

    fun gameHomeDidLoadWithRoleId(gameActivity: Activity, upload: GmUploadInfo)
    fun updateGameConfig(context: Activity, upload: GmUploadInfo)
    fun notifyIconClickSceneDid(context: Activity)

    fun queryConfigValueByKey(gameActivity: Activity, key: String, callback: IConfigLoadListener)

    fun appOpenMarketUrl(gameActivity: Activity, reqActivityMode: String): Boolean
    /**
     * The longer appOpenMarketUrl overloads add an activity name and a JS page listener, and the
     * last one also passes a parameters map. All three return a Boolean instead of reporting
     * through a callback.
     */
    fun appOpenMarketUrl(gameActivity: Activity, reqActivityMode: String, activity: String, jsCallback: IRNPageListener): Boolean
    fun appOpenMarketUrl(gameActivity: Activity, reqActivityMode: String, activity: String, parameters: Map<String, Any>, jsCallback: IRNPageListener): Boolean

    //接入人脸认证的API
    fun openFaceCheck(gameActivity: Activity, scene: String, completion: IMarketListener)
    fun openFaceVerify(gameActivity: Activity, scene: String, completion: IActivityListener)

    fun getSceneData(gameActivity: Activity, scene: String, completion: ScenseDataListener)
    fun gameWarDidFinish(context: Activity)
    /**
     * The result is declared as a MutableList, so callers get a list type that allows changes.
     */
    fun getOpenWindowList(): MutableList<RNWindow>
    fun popAllWindow(gameActivity: Activity)
    fun invitationPreBind(gameActivity: Activity)
    fun fetchActivityUrlById(activityTag: String, completion: IMarketListener)
    fun registerRNUnityNotificationListener(listener: IUnityNotificationListener)
    @BootTaskMethodExclude
    fun registerRNAPI(commonBridge: ICommonBridgeInterface)
    fun hideRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener)
    fun showRNWindow(gameActivity: Activity, windowId: String, listener: IWindowOperationListener)
    fun openPage(gameActivity: Activity, openPageInfo: Bundle)
    fun closeRNWindow(gameActivity: Activity, windowId: String, listener: WindowListener):Boolean
    fun initBundlePackages(gameActivity: Activity)
    fun sendEventToRN(gameActivity: Activity, eventName: String, dataJson: String, windowId: String)

    @BootTaskMethodExclude
    fun getRNDebug():Boolean //true-测试环境 false-正式环境
    fun startBind(gameActivity: Activity,listener: IRNPageListener)
    fun copyCommonBundle(context: Context)

    /**
     * Sets the same flag that getRNDebug reports, where true selects the test environment.
     */
    fun setRNDebug(rnDebug: Boolean)
}

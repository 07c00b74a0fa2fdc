/*
 * Runs the upgrade check and routes its outcome to the game callback and a dialog, leaving the
 * actual upgrade and locale change to subclasses. startGsdkUpgrade applies the locale, reads the
 * channel from the main service's SDK config, and sends a request. That request's callback stores
 * the response in checkResponse, notifies mCallBack, then shows either the custom dialog or the
 * default one. No-update and request errors reach mCallBack as GSDKError -380002 and -380003.
 * checkResponse is lateinit and set only when an upgrade is available, so startForceUpgrade,
 * cancelUpgrade and the confirm branch need a prior successful check.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

import gsdk.impl.upgrade.DEFAULT.AppInfoUtils
import gsdk.impl.upgrade.DEFAULT.DialogClickType
import gsdk.impl.upgrade.DEFAULT.DialogHelper
import gsdk.impl.upgrade.DEFAULT.UpgradeCallback
import gsdk.impl.upgrade.DEFAULT.UpgradeReporter
import gsdk.impl.upgrade.DEFAULT.UpgradeRequester
import gsdk.impl.upgrade.DEFAULT.UpgradeTracker

import timber.log.Timber

abstract class BaseUpgradeService : IUpgradeService {
    /**
     * Channel from the SDK config, saved by each check and written into the response's channelId
     * before an upgrade starts.
     */
    private var channel: String? = null
    /**
     * Set only in onUpgradeAvailable; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var checkResponse: UpgradeCheckResponse.Data
    protected var mCallBack: IUpgradeCallBack? = null
    /**
     * When set, this replaces the default dialog after a successful check.
     */
    protected var mICustomDialogUI: ICustomDialogUI? = null

    override fun setUpgradeCallBack(callBack: IUpgradeCallBack?) {
        Timber.i("UpgradeService, setUpgradeCallBack, callback = $callBack")
        mCallBack = callBack
    }

    override fun setCustomDialog(customDialog: ICustomDialogUI?) {
        mICustomDialogUI = customDialog
    }

    override fun tryForceUpgrade(ctx: Activity) {
        Timber.i("UpgradeService, start tryForceUpgrade")

        startGsdkUpgrade(ctx)
    }

    private fun startGsdkUpgrade(ctx: Activity) {
        // Runs before the request and any dialog; it does nothing here unless a subclass overrides
        // changeLanguage.
        changeLanguage(ctx)
        // Throws NullPointerException if the main internal service isn't registered.
        val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig
        channel = sdkConfig.channelOp
        var appInfo = AppInfoUtils.getAppInfo(ctx)
        UpgradeRequester().apply {
            setCallback(object : UpgradeCallback {
                override fun onUpgradeAvailable(result: UpgradeCheckResponse.Data) {
                    checkResponse = result
                    // Integer flags become booleans: forceUpdate and antiHijacking are true only
                    // when equal to 1, so 0 and 2 both map to false.
                    val updateCheckResult = UpgradeCheckResult(
                        result.channelId,
                        result.url,
                        result.bakUrl,
                        result.urlType,
                        result.text,
                        result.forceUpdate == 1,
                        result.forceUpdateType,
                        result.version,
                        result.minVersion,
                        result.maxVersion,
                        result.antiHijacking == 1
                    )
                    Timber.i("UpgradeService, tryForceUpgrade success")
                    // The game callback is told before any dialog appears, so it gets the result
                    // even when the activity is finishing.
                    mCallBack?.onUpgradeSuccess(updateCheckResult)

                    if (mICustomDialogUI != null) {
                        mICustomDialogUI?.customDialog(updateCheckResult)
                    } else {
                        showDefaultDialog(ctx, result)
                    }
                }

                override fun onNoUpdate() {
                    // The no-update and error paths both call the notForceUpgrade hook with the
                    // application context before reporting failure.
                    notForceUpgrade(ctx.application)
                    Timber.i("UpgradeService, tryForceUpgrade not need upgrade")
                    mCallBack?.onUpgradeFailed(GSDKError(-380002, "not need upgrade"))
                }

                // Every call to onRetry reports a separate -380003 failure to mCallBack.
                override fun onRetry(errorCode: Int, errorMsg: String, retryCount: Int) {
                    notForceUpgrade(ctx.application)
                    Timber.i("UpgradeService, tryForceUpgrade error, errorCode: $errorCode, errorMsg: $errorMsg")
                    mCallBack?.onUpgradeFailed(GSDKError(-380003, "upgrade request error"))
                }
            })
            request(sdkConfig.channelOp, sdkConfig.appId, appInfo)
        }
    }

    protected fun showDefaultDialog(ctx: Activity, result: UpgradeCheckResponse.Data) {
        // Nothing is shown for a finishing activity; the game callback was already notified by
        // then.
        if (ctx.isFinishing) {
            return
        }
        DialogHelper.showDialog(ctx, result) { clickType, dialog ->
            when (clickType) {
                DialogClickType.CONFIRM -> {
                    // Stamps the saved channel on the response before handing it to startUpgrade,
                    // which gets no custom dialog on this path.
                    result.channelId = channel
                    startUpgrade(ctx, result)
                    // The choice is reported only for optional upgrades (forceUpdate not 1): false
                    // here, true in cancelUpgrade. On this path checkResponse is the same object
                    // as result.
                    if (checkResponse.forceUpdate != 1) {
                        UpgradeReporter.reportDialogChoice(false)
                    }
                }
                DialogClickType.CANCEL -> {
                    cancelUpgrade()
                }
            }
        }
    }

    /**
     * Starts the upgrade from the stored response and passes the custom dialog; this needs a
     * successful check first.
     */
    override fun startForceUpgrade(ctx: Activity) {
        UpgradeTracker.trackForceUpgradeStart()
        checkResponse.channelId = channel
        Timber.i("UpgradeService, startForceUpgrade")
        startUpgrade(ctx, checkResponse, mICustomDialogUI)
        if (checkResponse.forceUpdate != 1) {
            UpgradeReporter.reportDialogChoice(false)
        }
    }

    override fun cancelUpgrade() {
        Timber.i("UpgradeService, cancelUpgrade")
        UpgradeTracker.trackCancel()
        // Forced upgrades skip the choice report but are still tracked as cancelled.
        if (checkResponse.forceUpdate != 1) {
            UpgradeReporter.reportDialogChoice(true)
        }
    }

    abstract fun startUpgrade(
        ctx: Activity,
        data: UpgradeCheckResponse.Data,
        customDialogUI: ICustomDialogUI? = null
    )

    open fun notForceUpgrade(context: Context) {}

    open fun changeLanguage(ctx: Activity) {}

    /**
     * Drops the game callback so later results are not delivered; the custom dialog stays set.
     */
    fun onRelease() {
        mCallBack = null
    }
}

/*
 * Shows a rating (praise) dialog only when remote settings allow it for the app's channel. The
 * showRatingView overload that takes a config registers a settings listener and does all its work
 * in that listener's callback. On a matching rule, or on a settings failure, it initialises the
 * praise dialog SDK, lets the subclass set up its market, and routes custom dialog events to the
 * praise dialog. Subclasses must implement initMarket and may override checkMarket to reject a
 * market package. The deprecated overloads only delegate to a RatingManager.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.module.rating.api.IRatingService
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig
import com.bytedance.ttgame.module.rating.configration.PraiseDialogConfigImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gsdk.impl.rating.DEFAULT.MarketRule
import gsdk.impl.rating.DEFAULT.RatingLogger
import gsdk.impl.rating.DEFAULT.RatingManager
import gsdk.library.wrapper_praise_dialog_sdk.IPraiseDialog
import gsdk.library.wrapper_praise_dialog_sdk.IPraiseDialogConfig
import gsdk.library.wrapper_praise_dialog_sdk.IPraiseDialogEnableCallback
import gsdk.library.wrapper_praise_dialog_sdk.IPraiseDialogListener
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogCfgManager
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogManager
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogSdk
import timber.log.Timber

abstract class BaseRatingService : IRatingService {
    private val RATING_TAG = "gsdk_rating"
    private val SETTINGS_ID = "gsdk_rating_channel"
    /**
     * Result code from checkDialogEnable that allows the dialog; any other code shows nothing.
     */
    private val DIALOG_ENABLE = 100
    private val ratingManager: RatingManager

    /**
     * App id from the SDK config, passed as the event source to every tryShowDialog call.
     */
    private val praiseEventFrom: String

    /**
     * Set through setCustomUICallback; while it is null, the safe call skips onCustomRatingShow.
     */
    private var mCustomRatingListener: ICustomRatingDialog? = null

    init {
        // The !! throws if the main internal service is not registered, so this class cannot be
        // constructed before it is.
        val api = ModuleManager.getService(IMainInternalService::class.java)!!
        praiseEventFrom = api.sdkConfig.appId
        ratingManager = RatingManager()
    }

    @Deprecated(message = "230版本后废弃")
    override fun showRatingView(activity: Activity, callback: IRatingViewCallback) {
        Timber.tag(RATING_TAG).i("showRatingView.")
        ratingManager.showRatingView(activity, callback)
    }

    @Deprecated(message = "230版本后废弃")
    override fun dismissRatingView() {
        Timber.tag(RATING_TAG).i("dismissRatingView.")
        ratingManager.dismissRatingView()
    }

    @Deprecated(message = "230版本后废弃")
    fun onRelease() {
        Timber.tag(RATING_TAG).i("onRelease.")
        ratingManager.dismissRatingView()
    }

    override fun setCustomUICallback(customRatingDialogListener: ICustomRatingDialog) {
        mCustomRatingListener = customRatingDialogListener
    }

    /**
     * Nothing is shown synchronously. Each call registers another settings listener, and the
     * dialog flow runs from that listener's update callback.
     */
    override fun showRatingView(activity: Activity, config: IRatingConfig) {
        checkSettingsChannel(activity) { hasRule, market ->
            if (!hasRule) return@checkSettingsChannel
            if (!checkMarket(activity, market)) return@checkSettingsChannel
            // The praise SDK is initialised with the caller's config before initMarket runs and
            // before the listener and the show request below.
            PraiseDialogSdk.getInstance()
                .init(PraiseDialogConfigImpl(config) as IPraiseDialogConfig, activity.application)
            initMarket()
            val dialogCfgManager = PraiseDialogCfgManager.getInstance()

            // When the praise SDK is about to show a dialog, this installs a callback so that a
            // custom UI's clicks and visibility changes are logged with the default-dialog flag
            // and then forwarded to that praiseDialog. It then tells the custom listener to
            // display its own dialog.
            dialogCfgManager.setPraiseDialogListener(object : IPraiseDialogListener {
                override fun onShowPraiseDialog(praiseDialog: IPraiseDialog) {
                    CustomDialogManager.getInstance()
                        .setIPraiseDialogCallback(object : IRatingDialogCallback {
                            override fun onFeedbackBtnClick() {
                                RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "feedback")
                                praiseDialog.onFeedbackClick()

                            }

                            override fun onDialogShow() {
                                RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "dialogShow")
                                praiseDialog.onShow()
                            }

                            override fun onDialogDismiss() {
                                RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "dialogDismiss")
                                praiseDialog.onDismiss()
                            }

                            override fun onPraiseBtnClick() {
                                RatingLogger.logDialogEvent(config.needShowDefaultDialog(), "praise")
                                praiseDialog.onPraiseClick()
                            }

                        })
                    mCustomRatingListener?.onCustomRatingShow()
                }
            })
            // With server judging, the server decides (arguments 0, 0) and the dialog is shown
            // only on DIALOG_ENABLE. Otherwise tryShowDialog applies the SDK's own rules.
            if (config.serverJudge()) {
                // 仅由服务端控制
                PraiseDialogManager.getInstance()
                    .checkDialogEnable(0, 0, object : IPraiseDialogEnableCallback {
                        override fun onResult(code: Int, msg: String?) {
                            if (code == DIALOG_ENABLE) {
                                PraiseDialogManager.getInstance()
                                    .tryShowDialog(activity, praiseEventFrom)
                            }
                        }
                    })
            } else {
                // 使用SDK控制逻辑
                PraiseDialogManager.getInstance()
                    .tryShowDialog(activity, praiseEventFrom)
            }
        }
    }

    /**
     * By default every market is accepted, including a null package after a settings failure.
     */
    open fun checkMarket(activity: Activity, marketPackage: String?): Boolean {
        return true
    }

    abstract fun initMarket()

    /**
     * The callback runs only inside onUpdate. If the cache service is null, no listener is
     * registered and the callback never runs.
     */
    private fun checkSettingsChannel(
        context: Context,
        callback: (Boolean, String?) -> Unit
    ) {
        val service = ModuleManager.getService(ICacheService::class.java)
        service?.addRemoteUpdateListener(
            SETTINGS_ID,
            object : IRemoteConfigListener {
                override fun onUpdate() {
                    try {
                        val config = (ModuleManager.getService(ICacheService::class.java))
                            ?.optString(SETTINGS_ID, "")
                        RatingLogger.logSettings(config)
                        // The setting is parsed as a JSON list of MarketRule entries.
                        val channelMarketList = Gson().fromJson<List<MarketRule>>(
                            config,
                            object : TypeToken<List<MarketRule>>() {}.type
                        )
                        // The first rule whose channel equals the SDK's channelOp wins. The return
                        // inside the inline forEach leaves onUpdate, which skips the no-match
                        // callback below.
                        channelMarketList.forEach {
                            if (it.getChannel() == ModuleManager.getService(
                                    IMainInternalService::class.java
                                )!!.sdkConfig.channelOp
                            ) {
                                RatingLogger.log("命中规则 -> $it")
                                callback(true, it.getMarketPackage())
                                return
                            }
                        }
                        // 配置了但是没有命中规则
                        RatingLogger.log("未命中规则")
                        // Rules were configured but none matched, so the dialog flow stops.
                        callback(false, null)
                    } catch (e: Exception) {
                        // 没有配置规则或者配置异常
                        RatingLogger.log("未配置规则/匹配规则异常 -> $e")
                        Timber.tag(RATING_TAG).d("$e")
                        // Any exception, including a parse failure or a missing main service, is
                        // treated as having no rules, so the dialog flow continues with no market
                        // package.
                        callback(true, null)
                    }
                }

            }
        )

    }
}

/*
 * Shows a graphical verification challenge through AccountSdk and reports the outcome to a
 * SharkProcessingCallback. showSharkProcessingDialog builds a TuringConfig from the SDK config,
 * app info, locale and device identifiers, then initialises AccountSdk with it. It sets a
 * challenge code derived from the server's verification type and opens the dialog. The dialog's
 * failure or success is forwarded to the caller's callback, and isVerifyFail lets callers classify
 * result codes.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import gsdk.library.wrapper_account.AccountSdk
import gsdk.library.wrapper_account.TuringConfig
import gsdk.library.wrapper_account.VerifyDialogCallback
import gsdk.library.wrapper_applog.AppLogInfo
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

object SharkProcessingHelper {
    private const val TAG = "SharkProcessingHelper"

    interface SharkProcessingCallback {
        fun onSuccess()
        /**
         * The third argument is always the same callback the caller passed to
         * showSharkProcessingDialog.
         */
        fun onFail(code: Int, jo: JSONObject?, callback: SharkProcessingCallback?)
    }

    // 将游戏自定义的服务区域转化成原生图形验证服务的服务区域
    private fun toRegionType(regionCode: Int): TuringConfig.RegionType {
        // Only 0, 10 and 20 are mapped explicitly; any other value, such as 30, falls back to the
        // Singapore region, just as 10 does.
        return when (regionCode) {
            0 -> TuringConfig.RegionType.REGION_CHINA
            10 -> TuringConfig.RegionType.REGION_SINGAPOER
            20 -> TuringConfig.RegionType.REGION_USA_EAST
            else -> TuringConfig.RegionType.REGION_SINGAPOER
        }
    }

    // 将服务端返回的验证类型转换成图形验证的挑战码
    private fun toChallengeCode(sharkType: Int): Int {
        // Any type other than the two listed yields -1, and that -1 is still set on the config as
        // the challenge code.
        return when (sharkType) {
            -30002 -> 1104
            -30001 -> 1105
            else -> -1
        }
    }

    /**
     * Returns true for exactly 2, 3, 4, 5, 998 and 1000; every other code, including 0 and 1,
     * returns false.
     */
    fun isVerifyFail(code: Int): Boolean {
        when (code) {
            4 -> {
                return true
            }
            2 -> {
                return true
            }
            5 -> {
                return true
            }
            3 -> {
                return true
            }
            1000 -> {
                return true
            }
            998 -> {
                return true
            }
            else -> {
                return false
            }
        }
    }

    @JvmStatic
    fun showSharkProcessingDialog(
        activity: Activity?,
        sharkType: Int,
        callback: SharkProcessingCallback?
    ) {
        Timber.tag(TAG).d("showSharkProcessingDialog -> activity: $activity, serverSharkCode: $sharkType, callback: $callback")
        // With a null callback nothing runs, not even the dialog. With a null activity the
        // callback receives onFail with code -1 and no JSON.
        callback?.run {
            if (activity == null) {
                onFail(-1, null, this)
                return@run
            }
            val turingConfigBuilder = TuringConfig.TuringConfigBuilder()
            // Every config value is read fresh on each call, and every service lookup asserts
            // non-null, so a missing main internal service throws here.
            var turingConfig = turingConfigBuilder.appId((ModuleManager.getService(
                IMainInternalService::class.java
            )!! as IMainInternalService).getSdkConfig().appId)
                .appName(
                    AppInfoUtil.getAppName(
                        (ModuleManager.getService(
                            IMainInternalService::class.java
                        )!! as IMainInternalService).getAppContext()
                    )
                )
                .appVersion("" + AppInfoUtil.getAppVersionCode((ModuleManager.getService(
                    IMainInternalService::class.java
                )!! as IMainInternalService).getAppContext()))
                .language(Locale.getDefault().getLanguage())
                .channel((ModuleManager.getService(
                    IMainInternalService::class.java
                )!! as IMainInternalService).getSdkConfig().channel)
                .deviceId(AppLogInfo.getDeviceId())
                .installId(AppLogInfo.getInstallId()).regionType(toRegionType((ModuleManager
                        .getService(IMainInternalService::class.java)!! as IMainInternalService)
                .getSdkConfig().serverRegion).also {
                    Timber.tag(TAG).d("showSharkProcessingDialog -> regionType: $it")
                }
                )
                .build((ModuleManager
                    .getService(IMainInternalService::class.java)!! as IMainInternalService).getAppContext())
            // AccountSdk is initialised again on every call, and the challenge code is set on the
            // config it returns before the dialog is shown.
            var accountSdk = AccountSdk.getInstance()
                .init(turingConfig)
            var config = accountSdk.getConfig()
            val challengeCode = toChallengeCode(sharkType)
            Timber.tag(TAG).d("showSharkProcessingDialog -> challengeCode: $challengeCode")
            config.setChallengeCode(challengeCode)
            // 挑战平台图形验证结果回调
            accountSdk.showVerifyDialog(activity, 2, object : VerifyDialogCallback {
                override fun onFail(code: Int, json: JSONObject?) {
                    Timber.tag(TAG).d("showSharkProcessingDialog -> showVerifyDialog -> onFail -> code: $code, json: ${json?.toString()}")
                    // Qualified with this@run so the result reaches the caller's callback rather
                    // than this anonymous dialog callback.
                    this@run.onFail(code, json, this@run)
                }

                override fun onSuccess(code: Int, json: JSONObject?) {
                    Timber.tag(TAG).d("showSharkProcessingDialog -> showVerifyDialog -> onSuccess -> code: $code, json: ${json?.toString()}")
                    // Success drops the dialog's code and JSON, so the caller learns only that
                    // verification passed.
                    this@run.onSuccess()
                }
            })
        }
    }
}

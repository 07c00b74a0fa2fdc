/*
 * Adapts an SdkConfig and an Android Context into the AppConfigSource read by the app-log wrapper.
 * App name and version values come from the installed package via AppInfoUtil and the context,
 * while app id, SDK app name and channel come from the config. Both references are set at
 * construction or replaced through update, and getters that dereference config with !! throw until
 * a non-null config is supplied. Session, user, device, region and start-time values are fixed
 * null, empty or zero.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.text.TextUtils
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.StringUtil
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import gsdk.library.wrapper_applog.AppConfigSource

/**
 * 基于 [SdkConfig] 提供应用信息
 */
class AppInfoProvider (
    private var context: Context? = null,
    private var config: SdkConfig? = null
): AppConfigSource {

    /**
     * Replaces both references together; passing null clears them, after which config-backed
     * getters throw.
     */
    fun update(context: Context?, config: SdkConfig?) {
        this.context = context
        this.config = config
    }

    override fun getContext(): Context? {
        return context
    }

    override fun getAppName(): String? {
        return AppInfoUtil.getAppName(context)
    }

    override fun getSdkAppName(): String? {
        return config!!.appName
    }

    override fun getAppVersionName(): String? {
        return AppInfoUtil.getAppVersionName(context)
    }

    override fun getDeviceId(): String? {
        return null
    }

    /**
     * Prefers channel_data, then channel, then the literal GooglePlay; e.g. empty channel_data
     * with channel "x" gives "x", and both empty gives "GooglePlay".
     */
    override fun getChannelName(): String? {
        return if (TextUtils.isEmpty(config?.channel_data))
            if (StringUtil.isNullOrEmpty(config?.channel))
                "GooglePlay"
            else
                config!!.channel
        else {
            config?.channel_data
        }
    }

    /**
     * Same precedence as getChannelName but yields null instead of a default when neither is set;
     * the first check dereferences config with !!.
     */
    override fun getChannelValue(): String? {
        return if (!TextUtils.isEmpty(config!!.channel_data)) {
            config!!.channel_data
        } else if (!StringUtil.isNullOrEmpty(config?.channel)) {
            config!!.channel
        } else null
    }

    override fun getAppVersionCode(): Int {
        return AppInfoUtil.getAppVersionCode(context)
    }

    override fun getAbVersion(): String? {
        return ""
    }

    /**
     * An updateVersionCode of 0 is treated as unset and falls back to the package version code;
     * e.g. 0 with installed versionCode 42 returns 42, while 7 returns 7.
     */
    override fun getUpdateVersionCode(): Int {
        return config!!.updateVersionCode.let {
            if (it == 0) {
                AppInfoUtil.getAppVersionCode(context)
            } else {
                it
            }
        }
    }

    override fun getVersionCode(): Int {
        return AppInfoUtil.getAppVersionCode(context)
    }

    override fun getVersionName(): String? {
        return AppInfoUtil.getAppVersionName(context)
    }

    /**
     * The configured appId is handed to NumberUtils.getInteger together with the literal 1807.
     */
    override fun getAppId(): Int {
        return NumberUtils.getInteger(config!!.appId, 1807)
    }

    override fun getSessionId(): String? {
        return null
    }

    override fun getStartTime(): Long {
        return 0
    }

    override fun getUserId(): String? {
        return null
    }

    override fun getUserName(): String? {
        return null
    }

    override fun getRegion(): String? {
        return null
    }
}

/*
 * Holds two fixed sets of app-log endpoints, one for the SG hosts and one for the VA hosts, and
 * picks between them by region. Each set is built once when the object is first used, and every
 * getter returns that same instance, so all callers share it.
 */
package gsdk.impl.core.DEFAULT

import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import gsdk.library.wrapper_applog.AppLogConfig

object ApplogConfigs {
    private val SG_CONFIG = AppLogConfig(
        arrayOf("https://log-sg.region-b.example/service/2/app_log/", "https://log15.region-c.example/service/2/app_log/"),
        arrayOf("https://rtlog-sg.region-b.example/service/2/app_log/"),
        arrayOf("https://log-sg.region-b.example/service/2/device_register/", "https://log-sg.region-b.example/service/2/device_register/"),
        "https://i-sg.region-b.example/service/2/app_alert_check/",
        "https://log-sg.region-b.example/service/2/log_settings/",
        arrayOf("https://log-sg.region-b.example/service/2/app_log/", "https://log15.region-c.example/service/2/app_log/"),
        "https://log-sg.region-b.example/service/2/log_settings/",
        "https://sgali-dpprofile.region-c.example"
    )

    private val VA_CONFIG = AppLogConfig(
        arrayOf("https://log-va.region-a.example/service/2/app_log/"),
        arrayOf("https://rtlog-va.region-a.example/service/2/app_log/"),
        arrayOf("https://log-va.region-a.example/service/2/device_register/", "https://log-va.region-a.example/service/2/device_register/"),
        "https://ichannel-va.region-a.example/service/2/app_alert_check/",
        "https://log-va.region-a.example/service/2/log_settings/",
        arrayOf("https://log-va.region-a.example/service/2/app_log/"),
        "https://log-va.region-a.example/service/2/log_settings/",
        "https://vaali-dpprofile.region-c.example"
    )

    /**
     * Only a true I18nUtils.isAmerica() selects the VA set; every other case, including any region
     * not handled here, gets the SG set.
     */
    fun getRegionConfig(): AppLogConfig {
        return when {
            I18nUtils.isAmerica() -> VA_CONFIG
            else -> SG_CONFIG
        }
    }

    /**
     * These accessors skip the region check for callers that need one specific set.
     */
    fun getVaConfig(): AppLogConfig = VA_CONFIG

    fun getSgConfig(): AppLogConfig = SG_CONFIG
}

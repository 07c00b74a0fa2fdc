/*
 * Extras given to SdkMonitor.init: a header map holding only "oversea" set to "0", and no channel.
 */
package gsdk.impl.share.DEFAULT

import java.util.LinkedHashMap
import gsdk.library.wrapper_sdk_monitor.SdkMonitorOptions

internal class MonitorConfigExtras : SdkMonitorOptions.Extras {

    override fun getHeader(): Map<String, String> {
        val extras = LinkedHashMap<String, String>()
        extras["oversea"] = "0"
        return extras
    }

    override fun getChannel(): String? {
        return null
    }
}

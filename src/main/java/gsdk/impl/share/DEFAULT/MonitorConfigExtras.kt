package gsdk.impl.share.DEFAULT

import java.util.LinkedHashMap
import gsdk.library.wrapper_sdk_monitor.`as`

internal class MonitorConfigExtras : `as`.c {

    override fun b(): Map<String, String> {
        val extras = LinkedHashMap<String, String>()
        // Fixed at "0" for every flavor, including the i18n one.
        extras["oversea"] = "0"
        return extras
    }

    override fun a(): String? {
        return null
    }
}

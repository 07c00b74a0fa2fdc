/*
 * Starts TTService, then initialises TTNet with common parameters and a monitor hook, and finally
 * forces the Cronet kernel to load.
 */
package gsdk.impl.core.DEFAULT

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.core.monitor.TTNetMonitorHook
import com.bytedance.ttgame.core.net.TTService
import com.bytedance.ttnet.TTNetInit

object NetworkInitializer {
    fun initNetwork(app: Context) {
        // The caller must pass an Application; any other Context throws ClassCastException.
        val application = app as Application
        TTService.init(application)
        TTNetInit.tryInitTTNet(
            application.applicationContext,
            application,
            NetCommonParams(),
            TTNetMonitorHook(app),
            null,
            true
        )
        TTNetInit.forceInitCronetKernel()
    }
}

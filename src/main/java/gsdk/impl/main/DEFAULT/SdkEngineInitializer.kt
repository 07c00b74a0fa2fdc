/*
 * A static entry point only: it forwards its three arguments unchanged to
 * SdkInitializer2.startInit, where the polling, the timeout and the error codes are handled. A
 * null callback is passed on as null.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback

/**
 * Waits for the device id that the event log's device registration brings, polling until the
 * config's init timeout; the work is SdkInitializer2.startInit's. With direct the did goes straight
 * to the callback; without, the after-did-ready work runs first (SdkInitializer.initWhenDidReady).
 * Fails with -901002 (timeout), -901003 (no network) or -901004 (already initing).
 */
class SdkEngineInitializer {
    companion object {
        fun initWithCallback(sdkConfig: SdkConfig, callback: ICallback<SdkEngineCallback>?, direct: Boolean) {
            SdkInitializer2.startInit(sdkConfig, callback, direct)
        }
    }
}

/*
 * Adds one extension function to CoreModuleIniter that passes the device id and the callback
 * unchanged to SdkInitializer.
 */
package com.bytedance.ttgame.core.init

import com.bytedance.ttgame.framework.module.callback.ICallback
import gsdk.impl.main.DEFAULT.SdkInitializer

/**
 * CoreModuleIniter's step once the device id is known: the monitor with the did, the cache's
 * update, boot trigger 2, the launch log, then callback.onSuccess with the did. The work is
 * SdkInitializer.initWhenDidReady's (this sits apart from CoreModuleIniter so that the core steps
 * build without SdkInitializer).
 */
fun CoreModuleIniter.initAfterDidReady(did: String, callback: ICallback<SdkEngineCallback>) {
    // Adds no logic of its own, so the order of the steps follows initWhenDidReady.
    SdkInitializer.initWhenDidReady(did, callback)
}

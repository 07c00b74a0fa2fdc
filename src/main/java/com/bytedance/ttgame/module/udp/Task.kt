package com.bytedance.ttgame.module.udp

import androidx.annotation.Keep
import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.udp.api.IUdpService
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ObsoleteCoroutinesApi
import timber.log.Timber

/**
 * Starts the UDP probing (UdpService.onInit) once the device id is known, so that the strategy request and the
 * probes' reports carry it.
 */
@Keep
class Task(context: SubModuleContext) : BootTask(context) {
    override fun triggerOn(): Int = TRIGGER_DID_READY

    @OptIn(ExperimentalTime::class, ObsoleteCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    override fun init() {
        val service = ModuleManager.getService(IUdpService::class.java)
        if (service is UdpService) {
            service.onInit(moduleContext?.appContext, moduleContext?.sdkConfig)
        } else {
            Timber.tag("{gsdk_udp}").w("UDP task: no UdpService, service is %s", service)
        }
    }
}

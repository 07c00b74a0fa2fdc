/*
 * Forwards the core start steps to the boot manager, the cache service and the network
 * initializer. The object keeps no state, so the order of the steps is set entirely by its
 * callers.
 */
package com.bytedance.ttgame.core.init

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import gsdk.impl.core.DEFAULT.NetworkInitializer

/**
 * The core modules' steps of the start: the boot manager, the cache (opened at start, its remote
 * config fetched once the device id is known) and the network.
 */
object CoreModuleIniter {

    /** Builds the modules' boot tasks; they run as the start fires their triggers. */
    fun initBootManager(app: Context, sdkConfig: SdkConfig) {
        // Always hands SubModuleContext the application context, whatever context the caller
        // passed.
        BootManager.getInstance().init(SubModuleContext(app.applicationContext, sdkConfig))
    }

    fun initCache(context: Context) {
        // The cache service is looked up on every call; when the module registry has none, the
        // safe call does nothing.
        ModuleManager.getService(ICacheService::class.java)?.init(context)
    }

    fun updateCache() {
        // Like initCache, silently skipped when no cache service is registered.
        ModuleManager.getService(ICacheService::class.java)?.update()
    }

    /** The context must be the Application. */
    fun initNet(app: Context) {
        // Unlike initBootManager, this passes the context through unchanged, so the caller must
        // supply the Application itself.
        NetworkInitializer.initNetwork(app)
    }
}

/*
 * Gives the game one fixed object to call for Rocket Mini setup. Each call goes to an
 * IRocketMiniApi implementation that ModuleManager looks up once, when the object is first used.
 * If that lookup fails, the failure is only logged and the field stays null. After that, every
 * call does nothing, and the getters return null.
 */
package com.bytedance.ttgame.rocketapi

import android.content.Context
import android.util.Log

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.rocketapi.callback.InitCallback

/**
 * Rocket Mini 外部入口
 */
object RocketMini : IRocketMiniApi {
    /**
     * Assigned only in the init block, so it never changes after the object is initialized.
     */
    private var rocketApi: IRocketMiniApi? = null

    init {
        try {
            // A ClassCastException from the cast is caught by the same handler as a failed lookup.
            rocketApi = ModuleManager.getPublicService(IRocketMiniApi::class.java) as IRocketMiniApi?
        } catch (e: Throwable) {
            Log.d("gsdk_init", "can not find IRocketMiniApi impl")
        }
    }

    override fun initAfterAttachBaseContext(application: Context) {
        rocketApi?.initAfterAttachBaseContext(application)
    }

    override fun initAfterAttachBaseContext(application: Context, mainProcessName: String) {
        rocketApi?.initAfterAttachBaseContext(application, mainProcessName)
    }

    override fun init(application: Context, initCallback: InitCallback) {
        rocketApi?.init(application, initCallback)
    }

    override fun getDeviceID(): String? {
        return rocketApi?.getDeviceID()
    }

    /**
     * Returns null when no implementation was found, as well as when the implementation itself
     * returns null.
     */
    override fun <T : IModuleApi?> getComponent(clazz: Class<T>): T? {
        return rocketApi?.getComponent(clazz)
    }
}

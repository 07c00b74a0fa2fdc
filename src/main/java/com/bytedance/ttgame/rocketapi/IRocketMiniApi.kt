/*
 * Declares the module contract for SDK startup, device ID lookup and component retrieval, which
 * RocketMini forwards to a registered implementation.
 */
package com.bytedance.ttgame.rocketapi

import android.content.Context

import androidx.annotation.Keep

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.rocketapi.callback.InitCallback

@Keep
interface IRocketMiniApi : IModuleApi {

    fun initAfterAttachBaseContext(application: Context)
    fun initAfterAttachBaseContext(application: Context, mainProcessName: String)
    fun init(application: Context, initCallback: InitCallback)
    fun getDeviceID(): String?
    fun <T : IModuleApi?> getComponent(clazz: Class<T>): T?
}

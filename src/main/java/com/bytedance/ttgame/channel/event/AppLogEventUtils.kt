/*
 * Sends two login log events through the main internal service. Each carries a JSON extra with the
 * login id and UI flag from the config service, and the two public entry points differ only in the
 * event key.
 */
package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/**
 * 登录相关日志事件: the game's call of a login, and for the bsdk channels the base account's login
 * call, each with the login id and whether the login has a UI.
 */
object AppLogEventUtils {

    @JvmStatic
    fun sendLoginCall() {
        sendLoginLog("login_call")
    }

    @JvmStatic
    fun sendBsdkLoginCall() {
        sendLoginLog("bsdk_login_call")
    }

    /** If the log service is not registered, the event is dropped. */
    private fun sendLoginLog(key: String) {
        val extra = JSONObject()
        val configService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Without the config service the event is still sent, with an empty extra.
        if (configService != null) {
            extra.put("login_id", configService.loginId)
            extra.put("ui_flag", configService.uiFlag)
        }
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(key, extra)
    }
}

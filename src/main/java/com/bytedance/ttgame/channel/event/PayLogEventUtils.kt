/*
 * Turns purchase lifecycle steps into named log events. Each public function adds its step's
 * fields to the caller's JSONObject and passes it, with a fixed event key, to one of two private
 * senders. Those senders hand the object to the main internal service's sendLog. The pay-info
 * sender first copies role, server, amount, currency, product and VIP fields from RocketPayInfo
 * into that same object, so the caller's extra is changed in place and ends up carrying every
 * field.
 */
@file:JvmName("PayLogEventUtils")

package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import org.json.JSONObject

/**
 * 充值相关日志事件
 */

@JvmOverloads
fun payCall(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    sendPayLog("purchase_call", payInfo, extra)
}

@JvmOverloads
fun payStartCreateOrder(payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    sendPayLog("start_create_order", payInfo, extra)
}

fun payCreateOrder(payInfo: RocketPayInfo, extra: JSONObject) {
    sendPayLog("create_order", payInfo, extra)
}

fun payCreateOrderFail(payInfo: RocketPayInfo, extra: JSONObject) {
    sendPayLog("create_order_fail", payInfo, extra)
}

fun payStart(payInfo: RocketPayInfo, extra: JSONObject) {
    // Only the cn flavor adds growth_deepevent=1 to start, success and failure events; other
    // flavors send them without that key.
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    sendPayLog("start_purchase", payInfo, extra)
}

fun paySuccess(payInfo: RocketPayInfo, extra: JSONObject) {
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    // Success is logged with error_code "0" and an empty error_msg next to the payment duration
    // taken from payInfo.
    extra.put("error_code", "0")
    extra.put("error_msg", "")
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_success", payInfo, extra)
}

fun payFailed(payInfo: RocketPayInfo, extra: JSONObject) {
    if (isCnFlavor()) {
        extra.put("growth_deepevent", 1)
    }
    extra.put("duration", payInfo.duration)
    sendPayLog("purchase_fail", payInfo, extra)
}

fun simulatorCall(extra: JSONObject = JSONObject()) {
    sendPayLog("simulator_call", extra)
}

fun simulatorResult(extra: JSONObject) {
    sendPayLog("simulator_result", extra)
}

/**
 * put replaces any key of the same name that the caller already set, so the pay-info values
 * written here win over extra.
 */
private fun sendPayLog(key: String, payInfo: RocketPayInfo, extra: JSONObject = JSONObject()) {
    if (isCnFlavor()) {
        extra.put("purchase_scene", "normal")
    }
    extra.put("role_id", payInfo.roleId)
    extra.put("server_id", payInfo.serverId)
    extra.put("amount", payInfo.amount)
    extra.put("currency", payInfo.currency)
    extra.put("game_product_id", payInfo.productId)
    extra.put("channel_product_id", payInfo.productId)
    extra.put("vip_level", payInfo.roleVipLevel)
    // If the service is not registered, the event is dropped without error, whereas the sender
    // below throws on its !!.
    val api = ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService?
    api?.sendLog(key, extra)
}

private fun sendPayLog(key: String, extra: JSONObject = JSONObject()) {
    val api = ModuleManager.getService(IMainInternalService::class.java)!!
    api.sendLog(key, extra)
}

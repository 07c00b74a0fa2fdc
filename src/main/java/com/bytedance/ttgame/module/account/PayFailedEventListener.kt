/*
 * Listens for channel events as a lazily created singleton. For the pay-failed event, it passes
 * the JSON payload to payFailed together with a new, empty RocketPayInfo.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.event.payFailed
import com.bytedance.ttgame.channelapi.IEventListener
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo

import org.json.JSONObject

class PayFailedEventListener private constructor() : IEventListener {
    companion object {
        val instance: PayFailedEventListener by lazy { PayFailedEventListener() }
    }

    override fun onEvent(what: Int, data: Any?) {
        // 202：支付失败事件
        if (what == 202) {
            // Data that is not a JSONObject is ignored, as are all other event ids.
            if(data is JSONObject){
                payFailed(RocketPayInfo(), data)
            }
        }
    }
}

/*
 * Routes a channel JSON result by code: 0 calls onSuccess, and any other code calls onFailed. The
 * same possibly-null JSONObject is passed either way, and nothing happens if callback is null.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.framework.module.callback.ICallback

import org.json.JSONObject

class ChannelJsonCallbackAlt<T>(private val callback: ICallback<JSONObject>?) : IChannelCallback<JSONObject> {
    override fun onResult(code: Int, message: JSONObject?) {
        handleResult(code, message)
    }

    private fun handleResult(code: Int, message: JSONObject?) {
        when (code) {
            0 -> callback?.onSuccess(message)
            else -> callback?.onFailed(message)
        }
    }

}

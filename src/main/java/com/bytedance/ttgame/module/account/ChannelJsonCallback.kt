/*
 * Forwards a channel's JSON result to an ICallback. It calls onSuccess for code 0 and onFailed for
 * every other code, passing the JSONObject unchanged; a null callback drops it.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.framework.module.callback.ICallback

import org.json.JSONObject

class ChannelJsonCallback<T>(private val callback: ICallback<JSONObject>?) : IChannelCallback<JSONObject> {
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

/*
 * A channel callback whose onResult ignores both the code and the message. The companion creates
 * one shared instance eagerly when it initializes.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback

class NoOpChannelCallback<T> : IChannelCallback<String> {
    companion object {
        val instance: NoOpChannelCallback<Any?>
        init {
            instance = NoOpChannelCallback()
        }
    }

    override fun onResult(code: Int, message: String?) {
        handleResult(code, message)
    }

    private fun handleResult(code: Int, message: String?) {}
}

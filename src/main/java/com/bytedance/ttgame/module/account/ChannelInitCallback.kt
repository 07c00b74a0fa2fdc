/*
 * Turns a channel's init result code into the account callback. Code 0 calls onSuccess and any
 * other code calls onFailed, each with the code itself, after the code is logged.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

import timber.log.Timber

internal class ChannelInitCallback<T>(private val callback: IAccountCallback<Int>?) :
    IChannelCallback<String> {
    override fun onResult(code: Int, message: String?) {
        handleInitResult(code, message)
    }

    private fun handleInitResult(code: Int, message: String?) {
        Timber.tag("account_service").d("渠道初始化结果: code: $code")
        when (code) {
            0 -> callback?.onSuccess(code)
            else -> callback?.onFailed(code)
        }
    }

}

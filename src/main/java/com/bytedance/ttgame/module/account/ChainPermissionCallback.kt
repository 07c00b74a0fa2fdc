/*
 * Adapts a chain-permission server response into the caller's ChainPermissionResult. The same
 * result object is filled with a converted gsdkError and the hasPermission flag, then handed to
 * the wrapped callback.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.utils.FriendChainInnerTools
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse

/**
 * 关系链权限回调包装类
 */
class ChainPermissionCallback(
    private val result: ChainPermissionResult,
    private val callback: ICallback<ChainPermissionResult>?
) : ICallback<ChainPermissionResponse> {

    override fun onSuccess(result: ChainPermissionResponse?) {
        handleSuccess(result)
    }

    override fun onFailed(result: ChainPermissionResponse?) {
        handleFailure(result)
    }

    private fun handleSuccess(response: ChainPermissionResponse?) {
        // With a null response the result is passed on unchanged and keeps whatever gsdkError and
        // hasPermission it already held.
        response?.let {
            result.gsdkError = FriendChainInnerTools.convert(it.code, it.message, "")
            it.data?.let { data ->
                result.hasPermission = data.hasPermission
            }
        }
        callback!!.onSuccess(result)
    }

    private fun handleFailure(response: ChainPermissionResponse?) {
        // A null response falls back to code -299999 and message unknownError. Those values are
        // still converted into a gsdkError, so the failure path always sets one.
        val code = response?.code ?: -299999
        val message = if (response != null) response.message else "unknownError"
        response?.data?.let {
            result.hasPermission = it.hasPermission
        }

        result.gsdkError = FriendChainInnerTools.convert(code, message, "")
        callback!!.onFailed(result)
    }
}

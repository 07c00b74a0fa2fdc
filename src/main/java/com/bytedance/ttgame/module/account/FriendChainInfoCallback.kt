/*
 * Adapts a friend-chain info response into the caller's FriendChainInfoResult. It sets a converted
 * gsdkError, copies the response data into a new JSONObject, and then hands the same result object
 * to the wrapped callback.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.channel.utils.FriendChainInnerTools
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse

import org.json.JSONObject

/**
 * 关系链信息数据回调包装类
 */
class FriendChainInfoCallback(
    private val result: FriendChainInfoResult,
    private val callback: ICallback<FriendChainInfoResult>?
) : ICallback<FriendChainInfoResponse> {

    override fun onSuccess(result: FriendChainInfoResponse?) {
        handleSuccess(result)
    }

    override fun onFailed(result: FriendChainInfoResponse?) {
        handleFailure(result)
    }

    private fun handleSuccess(response: FriendChainInfoResponse?) {
        // A null response leaves the result untouched before onSuccess is called.
        response?.let {
            result.gsdkError =FriendChainInnerTools.convert(it.code,it.message,"")
            it.data?.let { data ->
                result.data = JSONObject(data.toString())
            }

        }
        callback!!.onSuccess(result)
    }

    private fun handleFailure(response: FriendChainInfoResponse?) {
        // A null response is reported with code -299999 and message unknownError.
        val code = response?.code ?: -299999
        val message = if (response != null) response.message else "unknownError"
        response?.data?.let { data ->
            result.data = JSONObject(data.toString())
        }

        result.gsdkError = FriendChainInnerTools.convert(code, message, "")
        callback!!.onFailed(result)
    }
}

/*
 * Adapts an account callback to a switch-account callback. Each success or failure is forwarded
 * with the same UserInfoResult, and results are dropped when the wrapped callback is null.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class SwitchAccountCallback(private val callback: ISwitchCallback<UserInfoResult>?) : IAccountCallback<UserInfoResult> {
    override fun onSuccess(result: UserInfoResult?) {
        handleSuccess(result)
    }

    override fun onFailed(result: UserInfoResult?) {
        handleFailure(result)
    }

    private fun handleSuccess(result: UserInfoResult?) {
        callback?.onSuccess(result)
    }

    private fun handleFailure(result: UserInfoResult?) {
        callback?.onFailed(result)
    }

}

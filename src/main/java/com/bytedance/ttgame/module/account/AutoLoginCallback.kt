/*
 * Wraps a login callback for auto-login. Every result goes to the wrapped callback first, and a
 * failure can then switch off the stored auto-login flag in shared preferences.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class AutoLoginCallback(
    private val callback: IAccountCallback<UserInfoResult>?,
    private val activity: Activity?
) : IAccountCallback<UserInfoResult> {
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
        // The flag is only cleared when the failure carries a gsdkError whose extraErrorCode is
        // not -3000. A null result, a null gsdkError or a null activity leaves the flag unchanged.
        result?.gsdkError?.let {
            // 网络类错误（-3000）不关闭自动登录
            if (it.extraErrorCode != -3000) {
                activity?.let { a ->
                    SpUtil.setSharedPreferences("is_auto_login", false, a.applicationContext)
                }
            }
        }
    }
}

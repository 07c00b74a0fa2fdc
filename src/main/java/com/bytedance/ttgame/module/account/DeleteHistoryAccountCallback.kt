/*
 * Forwards both outcomes of deleting a history account to the caller's callback, with the result
 * passed on unchanged.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

/**
 * Passes the delegate's result of deleting a history account on to the caller's optional
 * IAccountCallback.
 */
class DeleteHistoryAccountCallback(private val callback: IAccountCallback<Boolean>?) : ICallback<Boolean> {
    /**
     * When no callback was given, the result is dropped without error.
     */
    override fun onSuccess(result: Boolean?) {
        callback?.onSuccess(result)
    }

    override fun onFailed(result: Boolean?) {
        callback?.onFailed(result)
    }
}

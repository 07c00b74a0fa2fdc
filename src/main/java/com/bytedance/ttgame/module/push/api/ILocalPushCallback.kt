package com.bytedance.ttgame.module.push.api

import com.bytedance.ttgame.base.GSDKError

/**
 * Result callback for a local push request; success carries an identifier string, failure a
 * GSDKError.
 */
interface ILocalPushCallback {

    /**
     * 失败回调
     * @param gsdkError
     */
    fun onFail(gsdkError: GSDKError)


    /**
     * 成功回调
     * @param identifier
     */
    fun onSuccess(identifier: String);

}

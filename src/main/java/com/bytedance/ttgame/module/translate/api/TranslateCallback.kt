/*
 * Receives the translated results with their text ids, or a failure error.
 */
package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.base.GSDKError

interface TranslateCallback {

    /**
     * 返回本次调用翻译的结果, 和对应的 TextId
     */
    fun onSuccess(result: List<TranslateModel>)

    fun onFail(gsdkError: GSDKError)

}

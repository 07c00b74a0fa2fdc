/*
 * Receives per-text flags for whether each text matches the set language, or a failure error.
 */
package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.base.GSDKError

interface DetectTranslateCallback {
    /**
     * 检测调用成功, 返回是否跟当前设置的语言是同一个语言
     */
    fun onSuccess(result: List<Boolean>)

    fun onFail(gsdkError: GSDKError)

}

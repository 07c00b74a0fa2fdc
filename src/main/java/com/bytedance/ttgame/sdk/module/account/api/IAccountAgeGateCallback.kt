package com.bytedance.ttgame.sdk.module.account.api

import com.bytedance.ttgame.base.GSDKError

/**
 * 返回等待查询结果的回调
 */
interface IAccountAgeGateCallback {

    /**
     * The error is nullable, so handlers must also cope with a missing error.
     */
    fun onFail(gsdkError: GSDKError?)

    /**
     * 查询成功的回调
     *
     * @param currentTimestamp  // 当前时间戳
     * @param windowType        // 窗口类型
     * @param limitAge          // 年龄限制(整数)
     * @param isInCoolingPeriod // true代表用户在冷却期，false代表用户不在冷却期
     */
    fun onSuccess(currentTimestamp: Long, windowType: Int, limitAge: Int, isInCoolingPeriod: Boolean)
}

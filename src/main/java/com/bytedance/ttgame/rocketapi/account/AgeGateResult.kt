/*
 * Holds the outcome of an age check: an error that may be null, and timing, window, age-limit and
 * cooling-period values that default to zero or false.
 */
package com.bytedance.ttgame.rocketapi.account

import androidx.annotation.Keep

import com.bytedance.ttgame.base.GSDKError

@Keep
data class AgeGateResult(
    val gsdkError: GSDKError?,
    val currentTimeStamp: Long = 0L,
    val windowType: Int = 0,
    val limitAge:Int = 0,
    val isInCoolingPeriod: Boolean = false
)

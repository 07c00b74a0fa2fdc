/*
 * Turns a CookieInfo reply into a CookieResult whose switch is on only when data.status equals 1.
 */
package com.bytedance.ttgame.channel.cookie

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.rocketapi.account.CookieResult

fun CookieInfo.toCookieResult(errCode: Int) = CookieResult(
    GSDKError(
        errCode, message,
        code, message
    ), data?.status == 1
)

/*
 * A user-info context that reports an empty string for both the user id and the user type.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext

/**
 * 空用户信息
 */
internal class EmptyUserInfoContext : BsdkUserInfoContext {
    override fun getUserId(): String {
        return ""
    }

    override fun getUserType(): String {
        return ""
    }
}

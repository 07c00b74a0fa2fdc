/*
 * Implements ILoginPlatformUtil by passing each user-type lookup straight to AccountTypeMapper,
 * adding no logic of its own.
 */
package com.bytedance.ttgame.sdk.module.account.utils

import com.bytedance.ttgame.sdk.module.account.api.ILoginPlatformUtil
import gsdk.library.tt_sdk_account_impl.AccountTypeMapper

class LoginPlatformUtilService: ILoginPlatformUtil {
    override fun getPlatformNameByUserType(userType: Int): String {
        return AccountTypeMapper.getPlatformNameByUserType(userType)
    }
}

/*
 * Supplies the current account's id and platform type name from the user info held by the account
 * service. Both methods return an empty string when no user info is present.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.sdk.module.account.api.ILoginPlatformUtil
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService

/**
 * 用户信息上下文
 */
internal class AccountUserInfoContext : BsdkUserInfoContext {
    /**
     * A null userInfo or a null userId both give an empty string.
     */
    override fun getUserId(): String {
        return ModuleManager.getService(ITTAccountService::class.java)!!
            .userInfo?.userId?.toString() ?: ""
    }

    override fun getUserType(): String {
        val userInfo = ModuleManager.getService(ITTAccountService::class.java)!!
            .userInfo ?: return ""
        // The numeric userType is turned into a platform name by the login platform utility
        // service.
        return ModuleManager.getService(ILoginPlatformUtil::class.java)!!
            .getPlatformNameByUserType(userInfo.userType)
    }

}

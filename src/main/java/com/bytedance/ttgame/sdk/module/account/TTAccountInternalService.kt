/*
 * Implements ITTAccountInternalApi without holding any state itself. User info is read from and
 * written to the object returned by AccountResponseManager.getInstance(), so a value set here is
 * seen by any other code reading that object. The init methods pass the context, which may be
 * null, to the preferences manager, the authorize service and AccountLogger.
 */
package com.bytedance.ttgame.sdk.module.account

import android.content.Context

import com.bytedance.ttgame.sdk.module.account.api.ITTAccountInternalApi
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo

import gsdk.library.tt_sdk_account_impl.AccountLogger
import gsdk.library.tt_sdk_account_impl.AccountResponseManager
import gsdk.library.tt_sdk_account_impl.AuthorizeServiceProvider
import gsdk.library.tt_sdk_account_impl.SharedPrefsManager

class TTAccountInternalService : ITTAccountInternalApi {

    override fun setTTUserInfo(ttUserInfo: TTUserInfo?) {
        AccountResponseManager.getInstance().ttUserInfo = ttUserInfo
    }

    override fun getTTUserInfo(): TTUserInfo {
        return AccountResponseManager.getInstance().ttUserInfo
    }

    override fun initSpManager(context: Context?) {
        SharedPrefsManager.initSpManager(context)
    }

    /**
     * The authorize service is requested from the provider on every call, and init then receives
     * the context.
     */
    override fun initAuthService(context: Context?) {
        AuthorizeServiceProvider.provideAuthorizeService().init(context)
    }

    override fun initPlatformDebug(context: Context?) {
        AccountLogger.init(context)
    }
}

/*
 * Lets code that holds only the IAppLogTransfer interface report switch-login and login-failure
 * events. Each method calls the matching static method on LoginReporter. The class keeps no state
 * of its own, so instances are interchangeable.
 */
package com.bytedance.ttgame.sdk.module.account

import com.bytedance.ttgame.sdk.module.account.api.IAppLogTransfer

import gsdk.library.tt_sdk_account_impl.LoginReporter

class AppLogTransferService : IAppLogTransfer {

    override fun sendSwitchLoginBegin() {
        LoginReporter.sendSwitchLoginBegin()
    }

    override fun sendSwitchLoginCheckResult(result: Boolean) {
        LoginReporter.sendSwitchLoginCheckResult(result)
    }

    override fun sendLoginFail(
        loginWay: String?,
        errorGCode: String?,
        errorCode: Int,
        errorMessage: String?,
        extraMessage: String?,
        logId: String?,
        loginType: String?
    ) {
        LoginReporter.sendLoginFail(loginWay, errorGCode, errorCode, errorMessage, extraMessage , logId, "auto")
    }
}

/*
 * Logs the user out through the account service only when a login is active, and passes the
 * outcome to an optional caller callback. When no one is logged in, it makes no logout call and
 * reports success. A successful logout refreshes the app log custom headers and reports success
 * with no error details. A failed one shows a toast with the error message, reports the error code
 * and message, then signals failure.
 */
package gsdk.library.tt_sdk_account_impl

import android.util.Log
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import gsdk.library.wrapper_account.ToastUtils2
import kotlin.jvm.JvmStatic

object LogoutManager {
    const val TAG = "LogoutManager"

    @JvmStatic
    fun judgeLogout(callback: LogoutCallback?) {
        val accountService = ModuleManager
            .getService(IAccountService::class.java)
        // The `!!` throws if no account service is registered, so that service must be available
        // before this is called.
        val isLogin = accountService!!.isLogin
        if (isLogin) {
            val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
            Log.d(TAG, "judgeLogout -> current state is login, start logout action")
            ModuleManager
                .getService(IAccountService::class.java)!!
                .logout(context, object : IAccountCallback<UserInfoResult?> {
                    override fun onSuccess(userInfoResult: UserInfoResult?) {
                        Log.d(TAG, "judgeLogout -> logout success")
                        ModuleManager
                            .getService(IMainInternalService::class.java)?.appLogUpdateCustomHeaders()
                        LoginReporter.sendSwitchLoginLogoutCurrentResult(true, null, null)
                        callback?.logoutSuccess()
                    }

                    override fun onFailed(errorResult: UserInfoResult?) {
                        Log.d(TAG, "judgeLogout -> logout fail, error info: ${errorResult ?: "null"}")
                        // The toast text, code and message are each null when errorResult or its
                        // gsdkError is null.
                        ToastUtils2.showToast(context, errorResult?.gsdkError?.extraErrorMessage)

                        LoginReporter.sendSwitchLoginLogoutCurrentResult(
                            false
                            , errorResult?.gsdkError?.extraErrorCode?.toString()
                            , errorResult?.gsdkError?.extraErrorMessage)
                        callback?.logoutFailed()
                    }
                })
        } else {
            Log.d(TAG, "judgeLogout -> no logout")
            // Being already logged out counts as success.
            callback?.logoutSuccess()
        }
    }

    /**
     * Receives the result of judgeLogout; passing a null callback drops the result.
     */
    interface LogoutCallback {
        /**
         * 退出或切换登录成功
         */
        fun logoutSuccess()

        /**
         * 退出或切换登录失败
         */
        fun logoutFailed()
    }
}

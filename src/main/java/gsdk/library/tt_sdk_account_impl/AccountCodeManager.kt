/*
 * Drives the account-code ("接班码") operations against the BSDK server: creating a code behind a
 * password, querying it, changing its password, and logging in with a code and password. Each
 * public method validates input where needed, builds a form map that carries the current session
 * token, and enqueues an asynchronous call through one shared, lazily built retrofit instance.
 * Response handlers send an analytics event through LoginReporter and then finish the caller's
 * callback with a GSDKError-coded result. Password change and login can pause for a
 * SharkProcessingHelper dialog and then re-run the whole method with the same arguments. Login
 * also stores the returned account and switches the "is_auto_login" preference.
 */
package gsdk.library.tt_sdk_account_impl

import android.app.Activity

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping

import org.json.JSONObject

object AccountCodeManager {

    private const val TAG = "AccountCodeManager"

    /**
     * Built on first use, so the first request creates it. If IRetrofitService is not registered
     * by then, the !! throws on that request's thread.
     */
    private val retrofit: IRetrofit by lazy {
        val retrofitService: IRetrofitService =
            ModuleManager.getService(IRetrofitService::class.java)!!
        retrofitService.createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
    }

    // 创建接班码
    @JvmStatic
    fun createAccountCode(
        accountPassword: String?,
        callback: ICallback<TTAccountCodeResult>?
    ) {
        // The password is masked in the log; only its length is logged when validation fails.
        SdkLogger.d(TAG, "createAccountCode(***)")
        // A missing main service leaves context null, and the validation messages below then
        // become empty strings through orEmpty.
        val mainInternalService: IMainInternalService? =
            ModuleManager.getService(IMainInternalService::class.java)
        val context = mainInternalService?.appContext

        // 校验密码
        if (!StringValidator.verifyStringLength(8, 20, accountPassword)) {
            // Length is checked before format, so a 5-character password is reported as -105060
            // and never reaches the pattern check.
            SdkLogger.d(
                TAG,
                "createAccountCode -> password length error, length:${
                    accountPassword?.length
                }"
            )
            val errorMessage = context?.getString(R.string.gsdk_account_password_length_error_message)
                .orEmpty()
            // The failure is reported to analytics before the callback runs, with the same code
            // and message that go into the GSDKError.
            LoginReporter.sendAccountCodeOperationResult(
                "account_create_password_res",
                false,
                (-105060).toString(),
                errorMessage
            )
            callback?.onFailed(
                TTAccountCodeResult(
                    GSDKError(
                        -105060,
                        errorMessage
                    )
                )
            )
            return
        }

        // The pattern's lookaheads need at least two of the three classes: uppercase, lowercase
        // and digits. The body then allows only 8 to 20 ASCII letters and digits. "abcdefgh" fails
        // (one class), "abcd1234" passes, and "Abcd_1234" fails on the underscore. It returns
        // -105061.
        if (!StringValidator.verifyStringFormat(
                "(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$",
                accountPassword
            )) {
            SdkLogger.d(
                TAG,
                "createAccountCode -> password format error}"
            )
            val errorMessage = context?.getString(R.string.gsdk_account_password_format_error_message)
                .orEmpty()
            LoginReporter.sendAccountCodeOperationResult(
                "account_create_password_res",
                false,
                (-105061).toString(),
                errorMessage
            )
            callback?.onFailed(
                TTAccountCodeResult(
                    GSDKError(
                        -105061,
                        errorMessage
                    )
                )
            )
            return
        }

        // The token is empty when no one is logged in (see token()), and the request is still
        // sent.
        val paramMap = mapOf(
            "token" to token(),
            "password" to (accountPassword ?: "")
        )
        val request = retrofit.create(AccountCodeApi::class.java).createAccountCode(true, paramMap)

        // The request runs asynchronously, so this method returns before either handler runs.
        // Exactly one of onResponse or onFailure finishes the caller's callback.
        request.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(
                call: Call<AccountCodeResponse>?,
                response: SsResponse<AccountCodeResponse>?
            ) {
                SdkLogger.d(TAG, "createAccountCode -> onResponse, body:${response?.body()}")

                // A transport-level failure, a non-2xx status or a missing body all give -105999
                // to the caller. Analytics records "-1" instead.
                if (response == null || !response.isSuccessful || response.body() == null) {
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_create_password_res", false, "-1", "fail"
                    )
                    return
                }

                val body: AccountCodeResponse = response.body()
                // A server code of 0 is the only success. Any other code is mapped through
                // ServerErrorCodeMapping for the caller, while analytics receives the raw server
                // code.
                if (body.code == 0) {
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_create_password_res", true, null, null
                    )
                    val result: TTAccountCodeResult = AccountCodeResultConverter.toTTAccountCodeResult(
                        body, body.code
                    )
                    // The local account is switched to type 100 only when multi-bind is off. This
                    // step only starts a history query, and the caller's onSuccess does not depend
                    // on how that update turns out.
                    if (!SdkConfig2.PlatformConfig.multiBindStatus) {
                        changeCurrentAccountUserType(result)
                    }
                    callback?.onSuccess(result)
                } else {
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_create_password_res", false,
                        body.code.toString(), body.message
                    )
                    callback?.onFailed(
                        AccountCodeResultConverter.toTTAccountCodeResult(
                            body,
                            ServerErrorCodeMapping.convertServerErrorCode(body.code)
                        )
                    )
                }
            }

            // Network failures send -3000 to analytics. The caller gets -103001 with -3000 as the
            // server code and the localized network-error text as both messages. The !! throws if
            // the main service is missing.
            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                SdkLogger.d(TAG, "createAccountCode -> onFailure, errorMsg:${t}")
                val mainInternalService: IMainInternalService =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                val errorMsg = mainInternalService.appContext.resources.getString(R.string.gsdk_account_network_error)
                LoginReporter.sendAccountCodeOperationResult(
                    "account_create_password_res", false,
                    (-3000).toString(), errorMsg
                )
                callback?.onFailed(
                    TTAccountCodeResult(
                        GSDKError(
                            -103001,
                            errorMsg, -3000,
                            errorMsg
                        )
                    )
                )
            }

            // Passes the server result to AccountCodeHistoryCallback, which rewrites the first
            // history record and the in-memory user once the history list arrives.
            private fun changeCurrentAccountUserType(result: TTAccountCodeResult) {
                SdkLogger.d(
                    TAG,
                    "createAccountCode -> changeCurrentAccountUserType}"
                )
                val historyCallback =
                    AccountCodeHistoryCallback(result)

                // If ITTAccountService is not registered, the update is skipped without any log or
                // error.
                val accountService = ModuleManager.getService(ITTAccountService::class.java)
                accountService?.getHistoryAccounts(historyCallback)
            }
        })
    }

    // 查询接班码
    @JvmStatic
    fun queryAccountCode(callback: ICallback<TTAccountCodeResult>?) {
        // Unlike the other operations, query sends no analytics events and does no local
        // validation. Only the token is sent.
        SdkLogger.d(TAG, "queryAccountCode()")
        val paramMap = mapOf(
            "token" to token()
        )
        val request = retrofit.create(AccountCodeApi::class.java).queryAccountCode(true, paramMap)

        request.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(
                call: Call<AccountCodeResponse>?,
                response: SsResponse<AccountCodeResponse>?
            ) {
                SdkLogger.d(TAG, "queryAccountCode -> onResponse, body:${response?.body()}")
                // The same three failure conditions as create lead to -105999 here.
                if (response == null || !response.isSuccessful || response.body() == null) {
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                    return
                }

                val body: AccountCodeResponse = response.body()
                if (body.code == 0) {
                    callback?.onSuccess(
                        AccountCodeResultConverter.toTTAccountCodeResult(
                            body, body.code
                        )
                    )
                } else {
                    callback?.onFailed(
                        AccountCodeResultConverter.toTTAccountCodeResult(
                            body,
                            ServerErrorCodeMapping.convertServerErrorCode(body.code)
                        )
                    )
                }
            }

            // The error text comes from the throwable's message (empty if it is null or has none),
            // not from the localized network-error string used elsewhere.
            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                SdkLogger.d(TAG, "queryAccountCode -> onFailure, errorMsg:${t}")
                callback?.onFailed(
                    TTAccountCodeResult(
                        GSDKError(
                            -103001,
                            t?.message.orEmpty(), -3000, t?.message.orEmpty()
                        )
                    )
                )
            }
        })
    }

    // 修改接班码密码
    @JvmStatic
    fun modifyAccountPassword(
        activity: Activity,
        oldPassword: String?,
        newPassword: String?,
        callback: ICallback<TTAccountCodeResult>?
    ) {
        // Both passwords are masked in the log.
        SdkLogger.d(
            TAG,
            "modifyAccountCode(***, ***)"
        )

        val mainInternalService: IMainInternalService? =
            ModuleManager.getService(IMainInternalService::class.java)
        val context = mainInternalService?.appContext

        // 校验密码
        if (!StringValidator.verifyStringLength(8, 20, newPassword)) {
            // Only newPassword is checked locally. oldPassword is sent as given and left to the
            // server to verify.
            SdkLogger.d(
                TAG,
                "modifyAccountCode -> password length error, length:${
                    newPassword?.length
                }"
            )
            val errorMessage = context?.getString(R.string.gsdk_account_password_length_error_message)
                .orEmpty()
            LoginReporter.sendAccountCodeOperationResult(
                "account_modify_password_res",
                false,
                (-105060).toString(),
                errorMessage
            )
            callback?.onFailed(
                TTAccountCodeResult(
                    GSDKError(
                        -105060,
                        errorMessage
                    )
                )
            )
            return
        }

        // This is the same pattern as in createAccountCode: 8 to 20 letters and digits with at
        // least two character classes. It returns -105061.
        if (!StringValidator.verifyStringFormat(
                "(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}$",
                newPassword
            )) {
            SdkLogger.d(
                TAG,
                "modifyAccountCode -> password format error}"
            )
            val errorMessage = context?.getString(R.string.gsdk_account_password_format_error_message)
                .orEmpty()
            LoginReporter.sendAccountCodeOperationResult(
                "account_modify_password_res",
                false,
                (-105061).toString(),
                errorMessage
            )
            callback?.onFailed(
                TTAccountCodeResult(
                    GSDKError(
                        -105061,
                        errorMessage
                    )
                )
            )
            return
        }

        // A null old password is sent as an empty string rather than being omitted.
        val paramMap = mapOf(
            "token" to token(),
            "new_password" to (newPassword ?: ""),
            "old_password" to (oldPassword ?: "")
        )
        val request = retrofit.create(AccountCodeApi::class.java).modifyAccountCode(true, paramMap)

        request.enqueue(object : Callback<AccountCodeResponse> {
            override fun onResponse(
                call: Call<AccountCodeResponse>?,
                response: SsResponse<AccountCodeResponse>?
            ) {
                SdkLogger.d(TAG, "modifyAccountPassword -> onResponse, body:${response?.body()}")

                // Here analytics is sent before the callback, the reverse of the order in
                // createAccountCode's failure branch.
                if (response == null || !response.isSuccessful || response.body() == null) {
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_modify_password_res", false, "-1", "fail"
                    )
                    callback?.onFailed(TTAccountCodeResult(GSDKError(-105999, "fail")))
                    return
                }

                val body: AccountCodeResponse = response.body()
                if (body.code == 0) {
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_modify_password_res", true, null, null
                    )
                    callback?.onSuccess(
                        AccountCodeResultConverter.toTTAccountCodeResult(
                            body, body.code
                        )
                    )
                } else if (AccountCodeResultConverter.isSharkProcessingError(body)) {
                    // A shark error sends no analytics or callback yet. The outcome waits until
                    // the dialog reports back, and the caller's callback is carried into the
                    // retry.
                    SdkLogger.d(TAG, "modifyAccountPassword -> start shark process")
                    SharkProcessingHelper.showSharkProcessingDialog(
                        activity, body.code,
                        object : SharkProcessingHelper.SharkProcessingCallback {
                            override fun onSuccess() {
                                SdkLogger.d(TAG, "modifyAccountPassword -> shark process success")
                                // A successful dialog re-runs the whole method. That repeats local
                                // validation and sends a fresh request with the same passwords and
                                // callback.
                                AccountCodeManager.modifyAccountPassword(
                                    activity,
                                    oldPassword, newPassword, callback
                                )
                            }

                            override fun onFail(code: Int, extra: JSONObject?, retryDialogCallback: SharkProcessingHelper.SharkProcessingCallback?) {
                                SdkLogger.d(
                                    TAG,
                                    "modifyAccountPassword -> shark process fail, " +
                                            "code: ${code}, extra: ${extra}"
                                )
                                // Only a verify failure ends the flow, with -105062 and the
                                // dialog-dismiss message. Any other failure code starts another
                                // full attempt, so repeated non-verify failures keep retrying.
                                if (SharkProcessingHelper.isVerifyFail(code)) {
                                    val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(
                                            R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message
                                        )
                                    LoginReporter.sendAccountCodeOperationResult(
                                        "account_modify_password_res",
                                        false,
                                        (-105062).toString(),
                                        errorMessage
                                    )
                                    callback?.onFailed(
                                        TTAccountCodeResult(
                                            GSDKError(-105062, errorMessage)
                                        )
                                    )
                                } else {
                                    AccountCodeManager.modifyAccountPassword(
                                        activity,
                                        oldPassword, newPassword, callback
                                    )
                                }
                            }
                        }
                    )
                } else {
                    // Non-shark server errors report the raw code and message, and give the caller
                    // the mapped code.
                    LoginReporter.sendAccountCodeOperationResult(
                        "account_modify_password_res", false,
                        body.code.toString(), body.message
                    )
                    callback?.onFailed(
                        AccountCodeResultConverter.toTTAccountCodeResult(
                            body,
                            ServerErrorCodeMapping.convertServerErrorCode(body.code)
                        )
                    )
                }
            }

            // This follows the same network-failure contract as create: analytics gets -3000, and
            // the caller gets -103001 with server code -3000.
            override fun onFailure(call: Call<AccountCodeResponse>?, t: Throwable?) {
                SdkLogger.d(TAG, "modifyAccountPassword -> onFailure, errorMsg:${t}")
                val mainInternalService: IMainInternalService =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                val errorMsg = mainInternalService.appContext.resources.getString(R.string.gsdk_account_network_error)
                LoginReporter.sendAccountCodeOperationResult(
                    "account_modify_password_res", false,
                    (-3000).toString(), errorMsg
                )
                callback?.onFailed(
                    TTAccountCodeResult(
                        GSDKError(
                            -103001,
                            errorMsg, -3000, errorMsg
                        )
                    )
                )
            }
        })
    }

    // 使用接班码登录
    @JvmStatic
    fun accountCodeLogin(
        activity: Activity,
        accountCode: String?, password: String?,
        callback: ICallback<TTUserInfoResult>?
    ) {
        // The account code is logged in clear; the password is masked.
        SdkLogger.d(TAG, "accountCodeLogin(${accountCode}, ***)")
        // The config service is looked up three times. loginId falls back to "" and uiFlag to ""
        // when it is missing, but the third lookup's !! throws in that case before any request is
        // sent.
        val configService: IGameSdkConfigService? =
            ModuleManager.getService(IGameSdkConfigService::class.java)
        val loginId = configService?.loginId.orEmpty()

        val configService2: IGameSdkConfigService? =
            ModuleManager.getService(IGameSdkConfigService::class.java)
        val uiFlag: Any = configService2?.uiFlag ?: ""

        val paramMap = mapOf(
            "account_code" to (accountCode ?: ""),
            "password" to (password ?: ""),
            "login_id" to loginId,
            "ui_flag" to uiFlag
        )
        val configService3: IGameSdkConfigService =
            ModuleManager.getService(IGameSdkConfigService::class.java)!!
        // loginWay is read once, before the request, and every login analytics event below uses
        // that value, including events in retries started from the dialog.
        val loginWay = configService3.loginWay
        val request = retrofit.create(AccountCodeApi::class.java).LoginAccountCode(true, paramMap)

        request.enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(
                call: Call<UserInfoResponse>?,
                response: SsResponse<UserInfoResponse>?
            ) {
                SdkLogger.d(TAG, "AccountCodeLogin -> onResponse, body:${response?.body()}")
                // An empty TTUserInfo is attached so callers always receive non-null data.
                // Analytics gets "-1" while the callback gets -105999 with server code -1.
                if (response == null || !response.isSuccessful || response.body() == null) {
                    callback?.onFailed(createUserInfoResult(-105999, -1, "fail", TTUserInfo()))
                    LoginReporter.sendLoginRes("-1", "fail", loginWay, "normal")
                    return
                }

                val body: UserInfoResponse = response.body()
                // On success, the order is: persist the account, enable auto-login, adapt the
                // record into a TTUserInfo, set it as the current user, report, and then call
                // back.
                if (body.code == 0) {
                    val userInfoData: UserInfoData = body.data
                    // The returned account is stored before the in-memory user is replaced, so
                    // both hold the same record when onSuccess runs.
                    AccountSaver().saveLoginAccount(userInfoData)

                    val mainInternalService: IMainInternalService =
                        ModuleManager.getService(IMainInternalService::class.java)!!
                    SpUtil.setSharedPreferences(
                        "is_auto_login",
                        java.lang.Boolean.valueOf(true), mainInternalService.appContext
                    )

                    // The adapted TTUserInfo becomes the current user, which token() reads on
                    // later account-code calls.
                    val ttUserInfo: TTUserInfo =
                        AccountLoginManager2.getInstance().adapt(userInfoData)
                    AccountLoginManager2.getInstance().ttUserInfo = ttUserInfo
                    // Empty code and message strings mark a successful login in analytics.
                    LoginReporter.sendLoginRes("", "", loginWay, "normal")
                    callback?.onSuccess(
                        createUserInfoResult(
                            body.code, body.code,
                            body.message, ttUserInfo
                        )
                    )
                } else if (body.isSharkProcessingError) {
                    // As with password change, the dialog decides between a full re-login with the
                    // same arguments and a final -105062 failure.
                    SdkLogger.d(TAG, "AccountCodeLogin -> start shark process")
                    SharkProcessingHelper.showSharkProcessingDialog(
                        activity, body.code,
                        object : SharkProcessingHelper.SharkProcessingCallback {
                            override fun onSuccess() {
                                SdkLogger.d(TAG, "AccountCodeLogin -> shark process success")
                                AccountCodeManager.accountCodeLogin(
                                    activity,
                                    accountCode, password, callback
                                )
                            }

                            override fun onFail(code: Int, extra: JSONObject?, retryDialogCallback: SharkProcessingHelper.SharkProcessingCallback?) {
                                SdkLogger.d(
                                    TAG,
                                    "AccountCodeLogin -> shark process fail, " +
                                            "code: ${code}, extra:${extra}"
                                )
                                // On verify failure, both login analytics events are sent and the
                                // caller gets -105062. The original shark code from the server is
                                // kept as the server code.
                                if (SharkProcessingHelper.isVerifyFail(code)) {
                                    val errorMessage = ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(
                                        R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message
                                    )

                                    LoginReporter.sendLoginRes(
                                        (-105062).toString(),
                                        errorMessage, loginWay, "normal"
                                    )
                                    // The platform name is derived from user type 100, the same
                                    // type createAccountCode assigns.
                                    LoginReporter.sendLoginFail(
                                        AccountTypeMapper.getPlatformNameByUserType(
                                            100
                                        ), "",
                                        -105062,
                                        errorMessage, null, null, "home"
                                    )
                                    callback?.onFailed(
                                        createUserInfoResult(
                                            -105062,
                                            body.code, errorMessage, TTUserInfo()
                                        )
                                    )
                                } else {
                                    // Any non-verify dialog failure re-enters accountCodeLogin,
                                    // repeating the request and, if needed, the dialog.
                                    AccountCodeManager.accountCodeLogin(
                                        activity,
                                        accountCode, password, callback
                                    )
                                }
                            }
                        }
                    )
                } else {
                    // Plain server errors send both the login result and the login-failure event,
                    // then pass the mapped code and the raw server code to the caller.
                    LoginReporter.sendLoginRes(
                        body.code.toString(), body.message, loginWay, "normal"
                    )
                    LoginReporter.sendLoginFail(
                        AccountTypeMapper.getPlatformNameByUserType(100), "",
                        body.code, body.message, null, null,
                        "home"
                    )
                    val convertErrorCode = ServerErrorCodeMapping.convertServerErrorCode(
                        body.code
                    )
                    callback?.onFailed(
                        createUserInfoResult(
                            convertErrorCode, body.code,
                            body.message, TTUserInfo()
                        )
                    )
                }

                // This runs after every branch above for any non-zero code, including the shark
                // branch. Auto-login is therefore turned off while the dialog is showing, and a
                // later successful retry turns it back on.
                if (body.code != 0) {
                    val mainInternalService: IMainInternalService =
                        ModuleManager.getService(IMainInternalService::class.java)!!
                    SpUtil.setSharedPreferences(
                        "is_auto_login",
                        java.lang.Boolean.valueOf(false), mainInternalService.appContext
                    )
                }
            }

            // A transport failure also turns auto-login off. It reports -3000 to both login events
            // and gives the caller -103001 with server code -3000 and an empty TTUserInfo.
            override fun onFailure(call: Call<UserInfoResponse>?, t: Throwable?) {
                SdkLogger.d(TAG, "AccountCodeLogin -> onFailure, errorMsg:${t}")
                val mainInternalService: IMainInternalService =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                val errorMsg = mainInternalService.appContext.resources.getString(R.string.gsdk_account_network_error)

                val mainInternalService2: IMainInternalService =
                    ModuleManager.getService(IMainInternalService::class.java)!!
                SpUtil.setSharedPreferences(
                    "is_auto_login",
                    java.lang.Boolean.valueOf(false), mainInternalService2.appContext
                )
                LoginReporter.sendLoginRes(
                    (-3000).toString(), errorMsg, loginWay, "normal"
                )
                LoginReporter.sendLoginFail(
                    AccountTypeMapper.getPlatformNameByUserType(100), "",
                    -3000, errorMsg, null, null,
                    "home"
                )
                callback?.onFailed(
                    createUserInfoResult(
                        -103001,
                        -3000, errorMsg, TTUserInfo()
                    )
                )
            }
        })
    }

    /**
     * One message fills both message fields of the GSDKError, and data defaults to a fresh empty
     * TTUserInfo. For example, (-105999, -1, "fail") gives code -105999 and server code -1, with
     * "fail" as both messages.
     */
    private fun createUserInfoResult(
        code: Int, serverCode: Int,
        message: String, data: TTUserInfo = TTUserInfo()
    ): TTUserInfoResult {
        val result = TTUserInfoResult()
        result.gsdkError = GSDKError(code, message, serverCode, message)
        result.data = data
        return result
    }

    /**
     * Returns the current user's token only while IAccountService reports a login. If there is no
     * current TTUserInfo or no token, it returns "". The !! throws when IAccountService is not
     * registered.
     */
    private fun token(): String {
        val accountService = ModuleManager.getService(IAccountService::class.java)!!
        return if (accountService.isLogin()) {
            AccountLoginManager2.getInstance().ttUserInfo?.token.orEmpty()
        } else ""
    }
}

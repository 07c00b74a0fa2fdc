/*
 * Marks the current account as user type 100 once a history query returns. The first history
 * record is rewritten and saved, with its nickname set to the account code when a result is given.
 * The in-memory TTUserInfo held by AccountLoginManager2 is then changed the same way. A null or
 * empty list, or a failed query, is only logged and changes nothing.
 */
package gsdk.library.tt_sdk_account_impl

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.TTAccountCodeResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo

class AccountCodeHistoryCallback internal constructor(
    private val codeResult: TTAccountCodeResult?) : ICallback<List<UserInfoData>> {

    override fun onSuccess(result: List<UserInfoData>?) {
        if (result == null || result.isEmpty()) {
            SdkLogger.d(
                "AccountCodeManager",
                "createAccountCode -> changeCurrentAccountUserType, failed, reason: result is null or Empty " +
                        "${result}}"
            )
            return
        }
        // Only the first record is rewritten; any others in the list are left as they are.
        val userInfoData = result[0]
        userInfoData.userType = 100
        if (codeResult != null) {
            userInfoData.nickname = codeResult.accountCode
        }
        AccountSaver().saveLoginAccount(userInfoData)

        val ttUserInfo: TTUserInfo = AccountLoginManager2.getInstance().ttUserInfo
        ttUserInfo.setUserType(100)
        if (codeResult != null) {
            ttUserInfo.setNickname(codeResult.accountCode)
        }
        SdkLogger.d("AccountCodeManager", "createAccountCode -> changeCurrentAccountUserType, success}")
    }

    override fun onFailed(exception: List<UserInfoData>?) {
        SdkLogger.d(
            "AccountCodeManager",
            "createAccountCode -> changeCurrentAccountUserType, failed, reason: query history account error}"
        )
    }
}

/*
 * Two static helpers for the account flows, with no state of their own. One compares an account
 * with the head of the history list that the DAO returns. The other forwards the logged-in flag to
 * LatestLoginInfoManager.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.channel.account.LatestLoginInfoManager;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/** The login state that the account flows keep beside the history accounts. */
public class AccountStateHelper {

    /** Whether bean is the latest history account (the one the login state stands for). Call off the main thread. */
    public static boolean isDeleteFirstUserInfo(UserInfoDao dao, UserInfoData bean) {
        // A missing DAO or account answers false instead of throwing, so callers may pass whatever
        // they have.
        if (dao == null || bean == null) {
            return false;
        }
        // The DAO's first entry counts as the latest account, so an empty or null list, or a null
        // head, answers false. Example: with history [user 7, user 3], bean user 7 gives true and
        // bean user 3 gives false.
        List<UserInfoData> accounts = dao.getHistoryAccountByThread();
        return accounts != null && !accounts.isEmpty() && accounts.get(0) != null
                && accounts.get(0).userId == bean.userId;
    }

    /** The flag "an account of this SDK is logged in", which LatestLoginInfoManager keeps. */
    public static void setGsdkAccountIsLogin(boolean isLogin) {
        LatestLoginInfoManager.setGsdkAccountIsLogin(isLogin);
    }
}

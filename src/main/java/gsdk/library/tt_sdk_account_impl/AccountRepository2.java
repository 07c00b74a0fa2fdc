/*
 * Declares the account operations that AccountViewModel calls: loading saved accounts, deleting
 * one stored account and entering the game again with one. Each result comes back as LiveData
 * wrapping a Resource.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface AccountRepository2 {
    LiveData<Resource<List<UserInfoData>>> loadHistoryAccounts();
    LiveData<Resource<UserInfoData>> deleteUserAccount(UserInfoData bean);
    LiveData<Resource<UserInfoResponse>> secondEnterGame(UserInfoData bean);
}

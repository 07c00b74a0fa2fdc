/*
 * Declares the two account-binding network calls, each taking a request parameter map and
 * returning LiveData that emits a Resource wrapping a UserInfoResponse.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public interface AccountManagementRepository {
    public LiveData<Resource<UserInfoResponse>> bindOrChangeBind(HashMap<String, Object> params);

    public LiveData<Resource<UserInfoResponse>> unBind(HashMap<String, Object> params);
}

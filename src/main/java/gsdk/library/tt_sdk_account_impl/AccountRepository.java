package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/** The account calls of the guest bind (BindVisitorViewModel). */
public interface AccountRepository {
    /** Binds this device's guest account to the logged-in account of the user type; the bound user comes back. */
    LiveData<Resource<UserInfoResponse>> bindVisitor(Integer userType);
}
